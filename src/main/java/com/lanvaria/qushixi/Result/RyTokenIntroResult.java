/*
 * Wraps a status, an info text and a nested token holder into one response object; status and info
 * stay plain strings, and the token itself is reached through getData().getToken().
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：获取融云Token时的响应结果类
 */
public class RyTokenIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Stays null until setData runs, so getData().getToken() throws NullPointerException on a
     * response with no data.
     */
    private RyTokenDetailResult data;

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

    public RyTokenDetailResult getData() {
        return data;
    }

    public void setData(RyTokenDetailResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RyTokenIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
