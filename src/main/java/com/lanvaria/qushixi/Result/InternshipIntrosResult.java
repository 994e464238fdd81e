/*
 * Wraps the application list reply: status, info and an InternshipDetailResult array, stored and
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取实习申请列表的响应结果类
 */
public class InternshipIntrosResult {
    //self attribute defined by server
    private String status;
    private String info;
    private InternshipDetailResult[] data;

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

    public InternshipDetailResult[] getData() {
        // Returns the field's array itself, which is null until setData runs. Edits through it
        // change this result.
        return data;
    }

    public void setData(InternshipDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Every application prints through InternshipDetailResult.toString, so the output grows
        // with the number of entries.
        return "InternshipIntrosResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
