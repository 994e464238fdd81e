/*
 * Holds a visit record's company, position, vtime, type, content and image strings, plus the
 * student and teacher ids it links, and returns each unchanged. vtime and image are plain text:
 * nothing here parses the time or checks the image reference, so their format is fixed only by the
 * code that fills and reads them.
 */
package com.lanvaria.qushixi.dto.teacher;

/**
 * 添加寻访记录
 */
public class RecordAddDTO {
    private String company;
    private String position;
    private String vtime;
    private String type;
    private String content;
    private String image;
    private String student_id;
    private String teacher_id;

    /**
     * Eight String parameters in field order; since student_id and teacher_id sit next to each
     * other with the same type, swapping them compiles and goes unnoticed.
     */
    public RecordAddDTO(String company, String position, String vtime, String type, String content, String image, String student_id, String teacher_id) {
        this.company = company;
        this.position = position;
        this.vtime = vtime;
        this.type = type;
        this.content = content;
        this.image = image;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getVtime() {
        return vtime;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
