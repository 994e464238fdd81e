/*
 * Wraps the warning list reply: status, info and a NoticeWarningDetailResult array, stored and
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取预警信息列表时的响应结果类
 */
public class NoticeWarningIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private NoticeWarningDetailResult[] data;

    /**
     * getter and setter
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public NoticeWarningDetailResult[] getData() {
        // Returns the field's array itself, which is null until setData runs. Callers must handle
        // an empty array and a null one separately.
        return data;
    }

    public void setData(NoticeWarningDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each warning prints through NoticeWarningDetailResult.toString, and null data prints as
        // "null".
        return "NoticeWarningIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
