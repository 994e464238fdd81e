/*
 * Holds paging values, a student id and a date for a query of personal clock-in records, all as
 * strings set in the constructor.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取个人打卡记录
 */
public class PunchDetailDTO {
    private String page;
    private String pagesize;
    private String student_id;
    /**
     * Stored as a plain string; its format is not checked or parsed here, so callers must give it
     * in the form the request uses.
     */
    private String date;

    public PunchDetailDTO(String page, String pagesize, String student_id, String date) {
        this.page = page;
        this.pagesize = pagesize;
        this.student_id = student_id;
        this.date = date;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
