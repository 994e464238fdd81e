/*
 * Wraps a status and an info text around a single ChartSpecialDetailResult rather than an array,
 * so one response carries one summary object reached through getData.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：图表统计（实习率、打卡率、周报提交与批阅）的响应结果类
 */
public class ChartSpecialResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Null until setData runs; getData() then returns null, and toString prints it as bare null
     * without quotes.
     */
    private ChartSpecialDetailResult data;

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

    public ChartSpecialDetailResult getData() {
        return data;
    }

    public void setData(ChartSpecialDetailResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChartSpecialResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
