/*
 * Holds one announcement as six strings and is the element type of NoticeNoticeIntroResult's data
 * array. It does no formatting or parsing.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：公告详情的结果类
 */
public class NoticeNoticeDetailResult {
    private String id;
    private String teachername;
    /**
     * pubtime stays unparsed text, so the caller must parse it to order announcements by time.
     */
    private String pubtime;
    private String title;
    /**
     * content is stored whole and toString prints it in full, so long announcements make long log
     * lines.
     */
    private String content;
    /**
     * viewid is a separate field from id, and this class never relates the two.
     */
    private String viewid;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getViewid() {
        return viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    @Override
    public String toString() {
        // Values are printed as they are, in single quotes, with 'null' for unset fields.
        return "NoticeNoticeDetailResult{" +
                "id='" + id + '\'' +
                ", teachername='" + teachername + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", viewid='" + viewid + '\'' +
                '}';
    }
}
