/*
 * Holds the three string fields of one server reply, with getters, setters and a readable
 * toString. Nothing here checks a value, so callers compare code and status themselves.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：检查手机号和找回密码的响应结果类（code 为 "100" 表示手机号不存在）
 */
public class ChangePasswordResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * Stays null until setCode runs. Compare with the literal on the left, as in
     * "100".equals(getCode()), to avoid a NullPointerException.
     */
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ChangePasswordResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
