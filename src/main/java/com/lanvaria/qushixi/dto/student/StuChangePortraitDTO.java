/*
 * Pairs a student_id with a photo string for a portrait change; both are stored as given, with no
 * check of the photo's format or the id.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 学生修改头像
 */
public class StuChangePortraitDTO {
    private String student_id;
    private String photo;

    public StuChangePortraitDTO(String student_id, String photo) {
        this.student_id = student_id;
        this.photo = photo;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
