/*
 * Holds one record of nine text fields: an id, a name, free content, a start and an end time,
 * emegencyconcat, a telephone, an applytime and a status. Every value stays a string, including
 * the times and the status. Nothing here parses dates, checks that endtime follows starttime or
 * limits which status values are allowed.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：请假申请详情的结果类
 */
public class SickDetailResult {
    //self attribute defined by server
    private String id;
    private String name;
    private String content;
    /**
     * Stored as given; comparing two times as strings orders them correctly only when both use one
     * fixed, zero-padded layout, since "9:00" sorts after "10:00".
     */
    private String starttime;
    private String endtime;
    /**
     * The field name is kept as spelled and the getter and setter names mirror it, so a rename has
     * to change all three together.
     */
    private String emegencyconcat;
    private String telephone;
    private String applytime;
    /**
     * Held as raw text; any meaning of its values is decided by whoever reads it, not here.
     */
    private String status;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SickDetailResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", emegencyconcat='" + emegencyconcat + '\'' +
                ", telephone='" + telephone + '\'' +
                ", applytime='" + applytime + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
