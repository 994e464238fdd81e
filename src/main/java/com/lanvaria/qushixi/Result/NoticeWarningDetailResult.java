/*
 * Holds one warning entry as three strings, with no id field. It is the element type of
 * NoticeWarningIntroResult's data array.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：预警信息详情的结果类
 */
public class NoticeWarningDetailResult {
    /**
     * pubtime is unparsed text, so the caller must parse it to order entries by time.
     */
    private String pubtime;
    private String name;
    private String content;

    /**
     * getter and setter
     */
    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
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

    @Override
    public String toString() {
        // Prints the three fields in single quotes, with 'null' for unset ones.
        return "NoticeWarningDetailResult{" +
                "pubtime='" + pubtime + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
