/*
 * Carries a student number, a class number, a department id and a school id for a score query; all
 * four are set in the constructor.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取成绩
 */
public class ScoreDTO {
    private String studentno;
    private String classno;
    private String dep_id;
    private String school_id;

    /**
     * These parameters keep the same relative order as in GetStudentIntroDTO's constructor, where
     * name sits between studentno and classno.
     */
    public ScoreDTO(String studentno, String classno, String dep_id, String school_id) {
        this.studentno = studentno;
        this.classno = classno;
        this.dep_id = dep_id;
        this.school_id = school_id;
    }

    public String getStudentno() {
        return studentno;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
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
}
