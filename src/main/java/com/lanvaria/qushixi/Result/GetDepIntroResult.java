/*
 * Wraps the department list reply: status, info and a GetDepDetailResult array, stored and
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取学校的系信息时的响应结果类
 */
public class GetDepIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private GetDepDetailResult[] data;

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

    public GetDepDetailResult[] getData() {
        // Returns the same array as the field, which is null until setData runs. Changing it
        // changes this result.
        return data;
    }

    public void setData(GetDepDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each department prints through GetDepDetailResult.toString, and a null array prints as
        // "null".
        return "GetDepIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
