/*
 * Groups a status, an info text and an array of record details; getData returns the very array
 * passed to setData, so callers share its elements.
 */
package com.lanvaria.qushixi.Result.teacher;

import java.util.Arrays;

/**
 * 说明：教师获取寻访记录列表时的响应结果类
 */
public class RecordInfoResult {
    //self attribute defined by server
    private String status;
    private String info;
    private RecordDetailResult[] data;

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

    public RecordDetailResult[] getData() {
        return data;
    }

    public void setData(RecordDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString calls each element's toString, printing null for a missing array and []
        // for an empty one.
        return "RecordInfoResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
