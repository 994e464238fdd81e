/*
 * Wraps a single teacher_id string for a list request, stored and returned unchanged.
 */
package com.lanvaria.qushixi.dto.teacher;

/**
 * 获取寻访记录列表
 */
public class RecordIntroDTO {
    private String teacher_id;

    public RecordIntroDTO(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
