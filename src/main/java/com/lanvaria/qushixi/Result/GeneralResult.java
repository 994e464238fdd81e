/*
 * Minimal reply holder with just status and info, for answers that carry no payload. Both fields
 * are null until their setters run.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：通用的响应结果类，只取状态和提示信息
 */
public class GeneralResult {
    //self attribute defined by server
    private String status;
    private String info;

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

    @Override
    public String toString() {
        // Prints both values in single quotes, and shows 'null' for any unset one.
        return "GeneralResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
