/*
 * Wraps the student login reply: status and info, plus one StudentResult object from the student
 * subpackage as its payload.
 */
package com.lanvaria.qushixi.Result;

import com.lanvaria.qushixi.Result.student.StudentResult;

/**
 * 说明：学生登录的响应结果类
 */
public class LoginStudentResult {
    //self attribute defined by server
    private String status;
    private String info;
    private StudentResult data;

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

    public StudentResult getData() {
        // Returns the stored StudentResult by reference. It is null until setData is called, so
        // check it before reading.
        return data;
    }

    public void setData(StudentResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested part is whatever StudentResult.toString produces, or "null" when no data was
        // set.
        return "LoginStudentResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
