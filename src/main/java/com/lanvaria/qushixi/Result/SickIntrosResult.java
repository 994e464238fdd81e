/*
 * Groups a status, an info text and an array of leave detail records into one response; the array
 * is stored and returned by reference, so callers share and can change the same elements.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取请假申请列表的响应结果类
 */
public class SickIntrosResult {
    //self attribute defined by server
    private String status;
    private String info;
    private SickDetailResult[] data;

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

    public SickDetailResult[] getData() {
        return data;
    }

    public void setData(SickDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array and [] for an empty one, otherwise each
        // element's own toString.
        return "SickIntrosResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
