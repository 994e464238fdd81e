/*
 * Groups a status, an info text and an array of chart items; the getter hands back the stored
 * array itself, so changes a caller makes to its elements are seen by every other holder.
 */
package com.lanvaria.qushixi.Result.teacher;

import java.util.Arrays;

/**
 * 说明：图表统计（地区、对口、变更、请假）的响应结果类
 */
public class ChartResult {
    //self attribute defined by server
    private String status;
    private String info;
    private ChartDetailResult[] data;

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

    public ChartDetailResult[] getData() {
        return data;
    }

    public void setData(ChartDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A missing array prints as null, an empty one as [].
        return "ChartResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
