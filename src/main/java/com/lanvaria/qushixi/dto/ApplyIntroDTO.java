/*
 * Carries the parameters of an application list request as strings: paging values, the class,
 * student and teacher ids the list is filtered by, and a state code. All values are set through
 * the constructor and can be changed later by setters, and no field is checked or converted here.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取实习申请、变更申请、请假申请列表（state：3 已审核，2 未审核，1 未批准）
 */
public class ApplyIntroDTO {
    /**
     * Page number and page size are kept as strings, so nothing here parses them or checks their
     * range.
     */
    private String page;
    private String pagesize;
    private String class_id;
    private String student_id;
    private String teacher_id;
    private String state;

    public ApplyIntroDTO(String page, String pagesize, String class_id, String student_id, String teacher_id, String state) {
        this.page = page;
        this.pagesize = pagesize;
        this.class_id = class_id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.state = state;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
