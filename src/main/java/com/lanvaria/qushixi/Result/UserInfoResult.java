/*
 * Wraps a status and an info text around one nested user detail object, which is reached through
 * getData and is null if it was never set.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：获取用户个人信息时的响应结果类
 */
public class UserInfoResult {
    //self attribute defined by server
    private String status;
    private String info;
    private UserDetailResult data;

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

    public UserDetailResult getData() {
        return data;
    }

    public void setData(UserDetailResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested object prints through its own toString, or as bare null when absent.
        return "UserInfoResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
