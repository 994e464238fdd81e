/*
 * Wraps the single phone number sent when requesting an SMS verification code for password
 * recovery.
 */
package com.lanvaria.qushixi.dto;

/**
 * 找回密码：获取短信验证码
 */
public class GetAuthCodeDTO {

    private String phone;

    public GetAuthCodeDTO(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
