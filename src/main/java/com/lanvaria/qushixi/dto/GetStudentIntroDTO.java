/*
 * Collects the eleven string parameters of a student information query: paging values, filters by
 * student number, name, class number, department and school, a sort field and sort order, a
 * keyword and a type. Every value is stored as given, without parsing or checks.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取学生信息
 */
public class GetStudentIntroDTO {
    private String page;
    private String pagesize;
    private String studentno;
    private String name;
    private String classno;
    private String dep_id;
    private String school_id;
    /**
     * The sort field and the sort order are free strings; nothing here limits them to known
     * columns or directions.
     */
    private String sortfield;
    private String sortorder;
    private String keyword;
    private String type;

    /**
     * Eleven parameters of the same String type mean a misordered call still compiles and sends
     * values under the wrong names, so callers must follow the field order above exactly.
     */
    public GetStudentIntroDTO(String page, String pagesize, String studentno, String name, String classno, String dep_id, String school_id, String sortfield, String sortorder, String keyword, String type) {
        this.page = page;
        this.pagesize = pagesize;
        this.studentno = studentno;
        this.name = name;
        this.classno = classno;
        this.dep_id = dep_id;
        this.school_id = school_id;
        this.sortfield = sortfield;
        this.sortorder = sortorder;
        this.keyword = keyword;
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

    public String getStudentno() {
        return studentno;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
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

    public String getSortfield() {
        return sortfield;
    }

    public void setSortfield(String sortfield) {
        this.sortfield = sortfield;
    }

    public String getSortorder() {
        return sortorder;
    }

    public void setSortorder(String sortorder) {
        this.sortorder = sortorder;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
