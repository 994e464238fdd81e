/*
 * Holds the eight strings of a leave request and hands them back unchanged through plain getters
 * and setters. No field is parsed, trimmed or checked, and the only constructor takes every value
 * at once, so callers must supply all eight, passing null for any they lack.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 添加请假申请
 */
public class SickAddDTO {
    private String id;
    private String student_id;
    private String content;
    /**
     * starttime and endtime are kept as text: nothing here parses them or checks that the end
     * comes after the start, so an end before the start passes through unchanged.
     */
    private String starttime;
    private String endtime;
    private String emegencyconcat;
    private String telephone;
    private String teacher_id;

    /**
     * Parameters are all Strings in field order, so swapping, for example, starttime and endtime
     * compiles and goes unnoticed.
     */
    public SickAddDTO(String id, String student_id, String content, String starttime, String endtime, String emegencyconcat, String telephone, String teacher_id) {
        this.id = id;
        this.student_id = student_id;
        this.content = content;
        this.starttime = starttime;
        this.endtime = endtime;
        this.emegencyconcat = emegencyconcat;
        this.telephone = telephone;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * The accessors keep the field's spelling emegencyconcat, so the bean property is
     * emegencyconcat; renaming it means changing the field, both accessors and every caller
     * together.
     */
    public String getEmegencyconcat() {
        return emegencyconcat;
    }

    public void setEmegencyconcat(String emegencyconcat) {
        this.emegencyconcat = emegencyconcat;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
