/*
 * Wraps a status and an info text around one nested version detail object, read through getData;
 * the data field stays null until setData is called.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：获取最新版本信息时的响应结果类
 */
public class VersionInfoResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Callers reading getData().getVersion() must first check this is non-null, or they get a
     * NullPointerException.
     */
    private VersionDetailResult data;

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

    public VersionDetailResult getData() {
        return data;
    }

    public void setData(VersionDetailResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VersionInfoResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
