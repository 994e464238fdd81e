/*
 * Holds a notice's scope (a class id, a dep_id and a school id), its type, title and content, and
 * the publishing teacher's id, all as strings stored as given. Nothing here decides which of the
 * three scope ids must be set or checks that they agree, so the receiver of this object must
 * resolve the scope from whichever ones are filled.
 */
package com.lanvaria.qushixi.dto.teacher;

/**
 * 教师发布公告
 */
public class NoticeAddDTO {
    private String class_id;
    private String dep_id;
    private String school_id;
    private String type;
    private String title;
    private String content;
    private String teacher_id;

    /**
     * Seven String parameters in field order, class_id first and teacher_id last; swapping any two
     * compiles silently.
     */
    public NoticeAddDTO(String class_id, String dep_id, String school_id, String type, String title, String content, String teacher_id) {
        this.class_id = class_id;
        this.dep_id = dep_id;
        this.school_id = school_id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.teacher_id = teacher_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
