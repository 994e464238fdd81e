/*
 * Holds one teacher's score detail as sixteen String fields. Each field has a plain getter and
 * setter with no checks or conversion. Numeric-looking values remain text, so totals or rankings
 * need parsing and must handle null or malformed input. No constructor or toString is declared, so
 * fields start null and printing an instance shows only the default Object form.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：教师成绩详情的结果类
 */
public class TeaScoreDetailResult {

    /**
     * Every field is null until its setter runs, because Java's default constructor assigns none
     * of them.
     */
    private String id;
    private String dname;
    private String teacherno;
    private String name;
    /**
     * pstudentct and studentct are separate fields with their own accessors. Setting one never
     * changes the other.
     */
    private String pstudentct;
    private String studentct;
    private String ct;
    private String ct1;
    private String sct;
    private String vct;
    private String practice;
    private String act;
    private String act1;
    private String asct;
    private String avct;
    /**
     * finalcj stays text. Comparing it as a string ranks "100" below "95", so convert it before
     * sorting.
     */
    private String finalcj;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherno() {
        return teacherno;
    }

    public void setTeacherno(String teacherno) {
        this.teacherno = teacherno;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters accept null or empty strings and replace any earlier value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getPstudentct() {
        return pstudentct;
    }

    public void setPstudentct(String pstudentct) {
        this.pstudentct = pstudentct;
    }

    public String getStudentct() {
        return studentct;
    }

    public void setStudentct(String studentct) {
        this.studentct = studentct;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCt1() {
        return ct1;
    }

    public void setCt1(String ct1) {
        this.ct1 = ct1;
    }

    public String getSct() {
        return sct;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }

    public String getVct() {
        return vct;
    }

    public void setVct(String vct) {
        this.vct = vct;
    }

    public String getPractice() {
        return practice;
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct1() {
        return act1;
    }

    public void setAct1(String act1) {
        this.act1 = act1;
    }

    public String getAsct() {
        return asct;
    }

    public void setAsct(String asct) {
        this.asct = asct;
    }

    public String getAvct() {
        return avct;
    }

    public void setAvct(String avct) {
        this.avct = avct;
    }

    public String getFinalcj() {
        return finalcj;
    }

    public void setFinalcj(String finalcj) {
        this.finalcj = finalcj;
    }
}
