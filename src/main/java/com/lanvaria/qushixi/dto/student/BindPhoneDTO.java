/*
 * Pairs a student id with a uuid string; the constructor at the end of the class sets both, and
 * accessors read or replace each one.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 绑定手机
 */
public class BindPhoneDTO {

    private String student_id;
    private String uuid;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BindPhoneDTO(String student_id, String uuid) {
        this.student_id = student_id;
        this.uuid = uuid;
    }
}
