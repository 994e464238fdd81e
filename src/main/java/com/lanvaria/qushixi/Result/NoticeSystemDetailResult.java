/*
 * Holds one system message as six strings and is the element type of NoticeSystemIntroResult's
 * data array.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：系统消息详情的结果类
 */
public class NoticeSystemDetailResult {
    private String id;
    private String pubtime;
    private String title;
    private String name;
    private String content;
    /**
     * isread is a String, not a boolean, so a read check compares text. A null value means the
     * field was never set.
     */
    private String isread;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsread() {
        // Putting the expected text on the left of equals avoids a NullPointerException when the
        // field was never set.
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    @Override
    public String toString() {
        // Fields print in declaration order in single quotes, with 'null' for unset ones.
        return "NoticeSystemDetailResult{" +
                "id='" + id + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", isread='" + isread + '\'' +
                '}';
    }
}
