/*
 * Holds six text fields about one user (dname, classname, phone, email, cname and caddress), each
 * set and read separately through its own accessor pair. Only the default constructor exists, so
 * every field starts as null and stays null until its setter runs; nothing validates the phone or
 * email format.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：用户个人信息的结果类
 */
public class UserDetailResult {
    private String dname;
    private String classname;
    private String phone;
    private String email;
    private String cname;
    private String caddress;

    /**
     * getter and setter
     */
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCaddress() {
        return caddress;
    }

    public void setCaddress(String caddress) {
        this.caddress = caddress;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside quotes, the same as the literal text.
        return "UserDetailResult{" +
                "dname='" + dname + '\'' +
                ", classname='" + classname + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", cname='" + cname + '\'' +
                ", caddress='" + caddress + '\'' +
                '}';
    }
}
