/*
 * Carries one type string for the latest-version query; it is set in the constructor and exposed
 * through a getter and a setter.
 */
package com.lanvaria.qushixi.dto;

/**
 * 获取最新版本信息
 */
public class GetLastVersionDTO {
    private String type;

    public GetLastVersionDTO(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
