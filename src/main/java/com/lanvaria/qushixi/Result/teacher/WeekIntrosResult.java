/*
 * Holds the response to a report list request: a status string, an info string and an array of
 * WeekDetailResult entries, filled through setters and read through getters.
 */
package com.lanvaria.qushixi.Result.teacher;

import java.util.Arrays;

/**
 * 说明：获取周报、月报、实习小结列表时的响应结果类
 */
public class WeekIntrosResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Stays null until setData is called, and toString then prints null because Arrays.toString
     * accepts a null array.
     */
    private WeekDetailResult[] data;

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

    public WeekDetailResult[] getData() {
        return data;
    }

    public void setData(WeekDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString renders each element with its own toString, so the element text depends
        // on WeekDetailResult.
        return "WeekIntrosResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
