/*
 * Wraps a status and an info text around one nested punch record, which is reachable through
 * getData and is null until setData runs.
 */
package com.lanvaria.qushixi.Result.student;

/**
 * 说明：学生提交打卡时的响应结果类
 */
public class PunchSubIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Holds a single record, not an array, so one response carries at most one address and pubtime
     * pair.
     */
    private PunchSubDetailResult data;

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

    public PunchSubDetailResult getData() {
        return data;
    }

    public void setData(PunchSubDetailResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PunchSubIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
