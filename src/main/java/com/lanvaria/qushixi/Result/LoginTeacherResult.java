/*
 * Wraps the teacher login reply: status and info, plus one TeacherResult object from the teacher
 * subpackage as its payload.
 */
package com.lanvaria.qushixi.Result;

import com.lanvaria.qushixi.Result.teacher.TeacherResult;

/**
 * 说明：教师登录的响应结果类
 */
public class LoginTeacherResult {
    //self attribute defined by server
    private String status;
    private String info;
    private TeacherResult data;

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

    public TeacherResult getData() {
        // Returns the stored TeacherResult by reference. It is null until setData is called, so
        // check it before reading.
        return data;
    }

    public void setData(TeacherResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested part is whatever TeacherResult.toString produces, or "null" when no data was
        // set.
        return "LoginTeacherResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
