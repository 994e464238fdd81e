/*
 * Holds one student's score detail as twelve String fields. Each field has a plain getter and
 * setter with no conversion or checks. Values that look numeric stay text, so any sum, average or
 * comparison needs parsing and must survive null or non-numeric input. There is no toString, so
 * printing an instance shows the default Object form rather than its fields.
 */
package com.lanvaria.qushixi.Result.student;

/**
 * 说明：学生成绩详情的结果类
 */
public class StuScoreDetailResult {

    /**
     * Every field starts null and stays null until its setter runs, since no constructor assigns
     * anything.
     */
    private String classname;
    private String name;
    private String studentno;
    private String asigninct;
    private String ct;
    private String ct1;
    private String ct90;
    private String sct;
    private String sscore;
    private String act;
    private String act90;
    /**
     * finalcj is kept as text like the rest. Sorting students by it as strings puts "100" before
     * "95", so parse it first for numeric order.
     */
    private String finalcj;

    public String getStudentno() {
        return studentno;
    }

    /**
     * Setters overwrite without checks. Null and empty strings are accepted.
     */
    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCt90() {
        return ct90;
    }

    public void setCt90(String ct90) {
        this.ct90 = ct90;
    }

    public String getSct() {
        return sct;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }

    public String getSscore() {
        return sscore;
    }

    public void setSscore(String sscore) {
        this.sscore = sscore;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct90() {
        return act90;
    }

    public void setAct90(String act90) {
        this.act90 = act90;
    }

    public String getAsigninct() {
        return asigninct;
    }

    public void setAsigninct(String asigninct) {
        this.asigninct = asigninct;
    }

    public String getFinalcj() {
        return finalcj;
    }

    public void setFinalcj(String finalcj) {
        this.finalcj = finalcj;
    }
}
