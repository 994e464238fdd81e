/*
 * Holds thirteen text fields describing one teacher, from id, teacherno and name through dname,
 * class, contact and photo data to identity and three id references. Every value is a string
 * behind a plain accessor pair, with no constructor, validation or splitting. Each field is null
 * until set, and any list inside a field stays one joined string.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：登录教师的信息（class_id 与 classname 为逗号分隔的并列列表）
 */
public class TeacherResult {
    //self attribute defined by server
    private String id;
    private String teacherno;
    private String name;
    private String sex;
    private String dname;
    private String classname;
    /**
     * Not split here; readers that split this and classname on "," must pair them by index, as
     * "3,7" with "A,B" maps 3 to A and 7 to B, and nothing checks that both lists have the same
     * length.
     */
    private String class_id;
    private String phone;
    private String photo;
    /**
     * Plain text; nothing here restricts it to known values or compares it, so any role check
     * lives with the reader.
     */
    private String identity;
    private String school_id;
    /**
     * dep_id and department_id are two independent fields; setting one does not change the other.
     */
    private String dep_id;
    private String department_id;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherno() {
        return teacherno;
    }

    public void setTeacherno(String teacherno) {
        this.teacherno = teacherno;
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

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields, phone included, each in single quotes.
        return "TeacherResult{" +
                "id='" + id + '\'' +
                ", teacherno='" + teacherno + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", dname='" + dname + '\'' +
                ", classname='" + classname + '\'' +
                ", class_id='" + class_id + '\'' +
                ", phone='" + phone + '\'' +
                ", photo='" + photo + '\'' +
                ", identity='" + identity + '\'' +
                ", school_id='" + school_id + '\'' +
                ", dep_id='" + dep_id + '\'' +
                ", department_id='" + department_id + '\'' +
                '}';
    }
}
