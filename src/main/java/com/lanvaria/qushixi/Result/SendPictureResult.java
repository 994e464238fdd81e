/*
 * Holds a status, an info text and one data string in a flat response object with no nesting, so
 * all three values are read directly by their getters.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：上传图片时的响应结果类，data为图片在服务器上的路径
 */
public class SendPictureResult {
    //self attribute defined by server
    private String status;
    private String info;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Every field, data included, is quoted, and a null one prints as 'null'.
        return "SendPictureResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
