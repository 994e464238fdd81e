/*
 * Carries a single token string, which stays null until setToken is called because no constructor
 * sets it.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：融云Token的结果类
 */
public class RyTokenDetailResult {
    private String token;

    /**
     * getter and setter
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "RyTokenDetailResult{" +
                "token='" + token + '\'' +
                '}';
    }
}
