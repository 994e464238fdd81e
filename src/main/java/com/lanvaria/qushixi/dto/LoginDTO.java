/*
 * Pairs the login name and the password for a login request; both are set in the constructor and
 * read through getters.
 */
package com.lanvaria.qushixi.dto;

/**
 * 登录：用户名（学号、工号或手机号）和密码
 */
public class LoginDTO {

    private String username;
    private String password;

    public LoginDTO(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
