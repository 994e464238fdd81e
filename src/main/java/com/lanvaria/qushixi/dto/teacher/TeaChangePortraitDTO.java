/*
 * Pairs a teacher id with a photo string, both given to the constructor and then read or replaced
 * through plain accessors; the photo value is stored exactly as passed.
 */
package com.lanvaria.qushixi.dto.teacher;

public class TeaChangePortraitDTO {
    private String teacher_id;
    private String photo;

    public TeaChangePortraitDTO(String teacher_id, String photo) {
        this.teacher_id = teacher_id;
        this.photo = photo;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
