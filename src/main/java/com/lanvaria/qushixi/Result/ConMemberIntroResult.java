/*
 * Wraps a member-list reply: status and info plus an array of ConMemberDetailResult, stored and
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取群成员时的响应结果类
 */
public class ConMemberIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private ConMemberDetailResult[] data;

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

    public ConMemberDetailResult[] getData() {
        // Returns the same array held in the field, which is null until setData runs. Writes
        // through it change this result.
        return data;
    }

    public void setData(ConMemberDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString calls toString on each member, so the log line holds every member's
        // fields in turn.
        return "ConMemberIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
