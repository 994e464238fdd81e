/*
 * Holds the ten strings of a report submission and returns them unchanged through getters and
 * setters. The same class serves every kind of report: nothing here reads type or flag to choose
 * fields, so which fields matter for which kind is decided by whoever fills the object.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 添加周报、月报、实习小结
 */
public class WeekAddDTO {
    private String id;
    private String flag;
    private String summary;
    private String title;
    private String content;
    private String address;
    private String student_id;
    private String pic;
    private String type;
    /**
     * Because the field is named getsalary, its accessors come out as getGetsalary and
     * setGetsalary, and the bean property is getsalary.
     */
    private String getsalary;

    /**
     * Ten positional String parameters in field order; swapping two of them compiles silently, so
     * callers must match this order exactly.
     */
    public WeekAddDTO(String id, String flag, String summary, String title, String content, String address, String student_id, String pic, String type, String getsalary) {
        this.id = id;
        this.flag = flag;
        this.summary = summary;
        this.title = title;
        this.content = content;
        this.address = address;
        this.student_id = student_id;
        this.pic = pic;
        this.type = type;
        this.getsalary = getsalary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGetsalary() {
        return getsalary;
    }

    public void setGetsalary(String getsalary) {
        this.getsalary = getsalary;
    }
}
