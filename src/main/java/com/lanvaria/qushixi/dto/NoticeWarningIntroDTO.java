/*
 * Carries a teacher id and a student id for the warning list request.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取预警信息列表
 */
public class NoticeWarningIntroDTO {
    private String teacher_id;
    private String student_id;

    /**
     * Uses the same argument order as NoticeSystemIntroDTO: the teacher id first, then the student
     * id.
     */
    public NoticeWarningIntroDTO(String teacher_id, String student_id) {
        this.teacher_id = teacher_id;
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }
}
