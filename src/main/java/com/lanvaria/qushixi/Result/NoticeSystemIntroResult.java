/*
 * Wraps the system message list reply: status, info and a NoticeSystemDetailResult array, stored
 * and returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取系统消息列表时的响应结果类
 */
public class NoticeSystemIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private NoticeSystemDetailResult[] data;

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

    public NoticeSystemDetailResult[] getData() {
        // Returns the field's array itself, which is null until setData runs. Changes made through
        // it change this result.
        return data;
    }

    public void setData(NoticeSystemDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each message prints through NoticeSystemDetailResult.toString, and null data prints as
        // "null".
        return "NoticeSystemIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
