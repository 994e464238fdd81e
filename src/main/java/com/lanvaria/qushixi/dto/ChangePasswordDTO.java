/*
 * Bundles the phone number, the verification code and the new password for a password reset
 * request.
 */
package com.lanvaria.qushixi.dto;

/**
 * 找回密码：手机号、验证码和新密码
 */
public class ChangePasswordDTO {

    private String phone;
    private String code;
    private String password;

    /**
     * This is the only constructor, so all three values must be given when the object is made.
     */
    public ChangePasswordDTO(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
