/*
 * Holds the parameters of a report list request as strings: paging values, class, student and
 * teacher ids, a state, and a report type.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取周报、月报、实习小结列表（type：0 周报，1 月报，2 实习小结）
 */
public class ReportIntroDTO {
    private String page;
    private String pagesize;
    private String class_id;
    private String student_id;
    private String teacher_id;
    /**
     * Kept as a raw string; no state values are checked here.
     */
    private String state;
    private String type;

    /**
     * The first six parameters match ApplyIntroDTO's constructor in the same order, and type comes
     * last. A call written for one class therefore maps to the other by adding or dropping the
     * final argument.
     */
    public ReportIntroDTO(String page, String pagesize, String class_id, String student_id, String teacher_id, String state, String type) {
        this.page = page;
        this.pagesize = pagesize;
        this.class_id = class_id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.state = state;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
