/*
 * Carries the id of the application being reviewed, the review status and the reviewing teacher's
 * id, all as strings.
 */
package com.lanvaria.qushixi.dto.teacher;

/**
 * 审核申请（status：1 同意，-1 不同意）
 */
public class ApplyReviewDTO {
    private String id;
    /**
     * status is held as text, so the two values named in the class comment travel as strings, and
     * any other string is stored just as well; nothing here restricts it.
     */
    private String status;
    private String teacher_id;

    public ApplyReviewDTO(String id, String status, String teacher_id) {
        this.id = id;
        this.status = status;
        this.teacher_id = teacher_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
