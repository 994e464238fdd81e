/*
 * Pairs an address string with a student_id string for a punch submission; both are stored and
 * returned exactly as given, with no check for null or empty values.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 学生提交打卡
 */
public class PunchSubmitDTO {
    private String address;
    private String student_id;

    public PunchSubmitDTO(String address, String student_id) {
        this.address = address;
        this.student_id = student_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }
}
