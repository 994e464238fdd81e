/*
 * Groups a status, an info text and an array of score detail records; the class only stores the
 * array reference, so the getter returns the same array that was set and edits to it show up here.
 */
package com.lanvaria.qushixi.Result.student;

import java.util.Arrays;

/**
 * 说明：学生获取成绩时的响应结果类
 */
public class StuScoreIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private StuScoreDetailResult[] data;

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

    public StuScoreDetailResult[] getData() {
        return data;
    }

    public void setData(StuScoreDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints each element via Arrays.toString, or null when there is no array.
        return "StuScoreIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
