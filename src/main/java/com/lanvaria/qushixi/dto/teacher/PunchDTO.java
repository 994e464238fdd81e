/*
 * Names a class id and a date string for a punch query; the date is kept as text with no format
 * check.
 */
package com.lanvaria.qushixi.dto.teacher;

/**
 * 获取班级某日的打卡情况
 */
public class PunchDTO {
    private String class_id;
    private String date;

    public PunchDTO(String class_id, String date) {
        this.class_id = class_id;
        this.date = date;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
