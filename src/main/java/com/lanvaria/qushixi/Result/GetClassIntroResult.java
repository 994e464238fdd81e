/*
 * Wraps the class list reply: status, info and an array of GetClassDetailResult, stored and
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取系部班级（含班主任）时的响应结果类
 */
public class GetClassIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private GetClassDetailResult[] data;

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

    public GetClassDetailResult[] getData() {
        // Returns the field's own array, which is null before setData runs, so check it before
        // iterating.
        return data;
    }

    public void setData(GetClassDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each class through GetClassDetailResult.toString. It prints
        // "null" for missing data and "[]" for an empty array.
        return "GetClassIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
