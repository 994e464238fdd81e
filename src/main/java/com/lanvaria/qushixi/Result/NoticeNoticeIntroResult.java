/*
 * Wraps the announcement list reply: status, info and a NoticeNoticeDetailResult array, stored and
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取公告列表时的响应结果类
 */
public class NoticeNoticeIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private NoticeNoticeDetailResult[] data;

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

    public NoticeNoticeDetailResult[] getData() {
        // Null until setData runs. Callers iterate the same array that this object holds.
        return data;
    }

    public void setData(NoticeNoticeDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints each announcement through its own toString, including the full content text.
        return "NoticeNoticeIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
