/*
 * Groups a status, an info text, a ratio string and an array of per-student punch records into one
 * response, with the array stored and returned by reference.
 */
package com.lanvaria.qushixi.Result.teacher;

import java.util.Arrays;

/**
 * 说明：教师获取班级当日打卡情况时的响应结果类（ratio 如 "80%"）
 */
public class PunchIntrosResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Kept as display text; getting a number means removing the percent sign first, so "80%"
     * becomes 80 only after the trailing % is removed.
     */
    private String ratio;
    private PunchDetailResult[] data;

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

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public PunchDetailResult[] getData() {
        return data;
    }

    public void setData(PunchDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PunchIntrosResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", ratio='" + ratio + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
