/*
 * Holds thirteen text fields describing one student, from studentno and name through class,
 * contact, photo, uuid and credits to the dep_id and school_id references. All values are kept as
 * strings, including credits and the ids. They are exposed through plain accessor pairs with no
 * constructor, checks or conversion, so each field is null until its setter runs.
 */
package com.lanvaria.qushixi.Result.student;

/**
 * 说明：登录学生的信息
 */
public class StudentResult {
    //self attribute defined by server
    private String studentno;
    private String name;
    private String sex;
    private String dname;
    private String classname;
    /**
     * classno and classname are separate fields that nothing here keeps in step, so setting one
     * leaves the other unchanged.
     */
    private String classno;
    private String phone;
    private String address;
    private String photo;
    private String uuid;
    /**
     * Kept as text, so arithmetic or comparison needs parsing first; compared as strings, "9"
     * sorts after "10".
     */
    private String credits;
    /**
     * The snake_case names dep_id and school_id carry into the accessors getDep_id and
     * getSchool_id, so renaming a field also means renaming the methods callers use.
     */
    private String dep_id;
    private String school_id;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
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

    @Override
    public String toString() {
        // All thirteen fields are printed, phone and address included, so logging this string
        // writes them out in full.
        return "StudentResult{" +
                "studentno='" + studentno + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", dname='" + dname + '\'' +
                ", classname='" + classname + '\'' +
                ", classno='" + classno + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", photo='" + photo + '\'' +
                ", uuid='" + uuid + '\'' +
                ", credits='" + credits + '\'' +
                ", dep_id='" + dep_id + '\'' +
                ", school_id='" + school_id + '\'' +
                '}';
    }
}
