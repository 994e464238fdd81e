/*
 * Bundles four text values about one student, set together by the constructor and afterwards read
 * or replaced one by one through the accessors; no value is checked, trimmed or converted, so null
 * and empty strings pass straight through.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：排行榜中一名学生的信息（本地使用，不由服务器返回）
 */
public class RankStudentResult {
    private String studentNo;
    private String studentName;
    /**
     * Score is kept as text, so any ordering must parse it first: compared as strings, "9" sorts
     * after "10".
     */
    private String studentScore;
    private String studentPortraitPath;

    /**
     * constructor
     */
    public RankStudentResult(String studentNo, String studentName, String studentScore, String studentPortraitPath) {
        this.studentNo = studentNo;
        this.studentName = studentName;
        this.studentScore = studentScore;
        this.studentPortraitPath = studentPortraitPath;
    }

    /**
     * getter and setter
     */
    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(String studentScore) {
        this.studentScore = studentScore;
    }

    public String getStudentPortraitPath() {
        return studentPortraitPath;
    }

    public void setStudentPortraitPath(String studentPortraitPath) {
        this.studentPortraitPath = studentPortraitPath;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as 'null', which reads
        // the same as the literal text null.
        return "RankStudentResult{" +
                "studentNo='" + studentNo + '\'' +
                ", studentName='" + studentName + '\'' +
                ", studentScore='" + studentScore + '\'' +
                ", studentPortraitPath='" + studentPortraitPath + '\'' +
                '}';
    }
}
