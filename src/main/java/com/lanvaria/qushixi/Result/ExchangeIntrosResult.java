/*
 * Wraps the list reply for change requests: status and info plus an ExchangeDetailResult array,
 * returned by reference.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取变更实习申请列表的响应结果类
 */
public class ExchangeIntrosResult {
    //self attribute defined by server
    private String status;
    private String info;
    private ExchangeDetailResult[] data;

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

    public ExchangeDetailResult[] getData() {
        // Null until setData is called. A caller looping over it must handle a null array and an
        // empty array separately.
        return data;
    }

    public void setData(ExchangeDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each request is rendered through ExchangeDetailResult.toString, so one call prints every
        // field of every entry.
        return "ExchangeIntrosResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
