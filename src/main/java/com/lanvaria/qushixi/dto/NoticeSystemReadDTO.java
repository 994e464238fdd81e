/*
 * Holds only the id of the system message to mark as read; it carries no user id.
 */
package com.lanvaria.qushixi.dto;

/**
 * 设置系统消息已读
 */
public class NoticeSystemReadDTO {
    private String id;

    public NoticeSystemReadDTO(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
