/*
 * Holds the parameters of a notice list request as strings set in the constructor: a type, paging
 * values, student and teacher ids, and a state.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取公告列表
 */
public class NoticeNoticeIntroDTO {
    private String type;
    private String page;
    private String pagesize;
    private String student_id;
    private String teacher_id;
    private String state;

    /**
     * Type comes first here, before page and page size, while ApplyIntroDTO and ReportIntroDTO put
     * paging first. Positional calls must follow this class's own order, because swapped strings
     * still compile.
     */
    public NoticeNoticeIntroDTO(String type, String page, String pagesize, String student_id, String teacher_id, String state) {
        this.type = type;
        this.page = page;
        this.pagesize = pagesize;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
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
