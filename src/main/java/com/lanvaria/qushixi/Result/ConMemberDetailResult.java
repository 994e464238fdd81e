/*
 * Holds four string fields for one group member and is the element type of ConMemberIntroResult's
 * data array.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：群成员信息的结果类
 */
public class ConMemberDetailResult {
    private String name;
    private String usernum;
    private String phone;
    /**
     * photo is kept as a raw String, and nothing here loads or checks it.
     */
    private String photo;

    /**
     * getter and setter
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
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

    @Override
    public String toString() {
        // Unset fields appear as 'null' in the output, since concatenating a null String yields
        // "null".
        return "ConMemberDetailResult{" +
                "name='" + name + '\'' +
                ", usernum='" + usernum + '\'' +
                ", phone='" + phone + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
