/*
 * Holds five strings about one student's punch state: studentno, name, address, pubtime and leave,
 * each read and written through its own accessor pair with no checks.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：班级中一名学生当日的打卡情况（未打卡时 address、pubtime 为空；leave 为 1 表示请假中）
 */
public class PunchDetailResult {
    //self attribute defined by server
    private String studentno;
    private String name;
    /**
     * Nothing here ties address to pubtime, so code that treats an empty pubtime as not punched
     * must not assume address is empty too.
     */
    private String address;
    private String pubtime;
    /**
     * A string flag, so a check must compare text, e.g. "1".equals(getLeave()), which also stays
     * false when leave is null.
     */
    private String leave;

    /**
     * getter and setter
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    @Override
    public String toString() {
        return "PunchDetailResult{" +
                "studentno='" + studentno + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", leave='" + leave + '\'' +
                '}';
    }
}
