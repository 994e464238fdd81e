/*
 * Groups a status, an info text and an array of personal punch records; the array reference is
 * stored and returned as is, so no copy is made on either side.
 */
package com.lanvaria.qushixi.Result.teacher;

import java.util.Arrays;

/**
 * 说明：获取个人打卡记录时的响应结果类
 */
public class PunchPersonalIntrosResult {
    //self attribute defined by server
    private String status;
    private String info;
    private PunchPersonalDetailResult[] data;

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

    public PunchPersonalDetailResult[] getData() {
        return data;
    }

    public void setData(PunchPersonalDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each record is printed by its own toString; a null array gives null and an empty array
        // gives [].
        return "PunchPersonalIntrosResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
