/*
 * Identifies one notice or system message to delete by its id, together with a student id and a
 * teacher id.
 */
package com.lanvaria.qushixi.dto;

/**
 * 删除公告或系统消息
 */
public class DeletNoticeDto {
    private String id;
    private String student_id;
    private String teacher_id;

    /**
     * There is no no-argument constructor, so every instance is built with all three values, in
     * the order id, student_id, teacher_id.
     */
    public DeletNoticeDto(String id, String student_id, String teacher_id) {
        this.id = id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
