/*
 * Carries a user id, a new password and a type string for changing the password from the settings
 * page.
 */
package com.lanvaria.qushixi.dto;

/**
 * 设置页修改密码
 */
public class SiChangePassDTO {
    private String userid;
    private String password;
    /**
     * A free string that is not checked here; it travels together with userid and password.
     */
    private String type;

    public SiChangePassDTO(String userid, String password, String type) {
        this.userid = userid;
        this.password = password;
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
