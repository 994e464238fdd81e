/*
 * Names one application or report to delete by its id and a type string, both set in the
 * constructor.
 */
package com.lanvaria.qushixi.dto;

/**
 * 删除申请或报告
 */
public class DeleteWeekDTO {
    private String id;
    /**
     * Kept as a plain string; no allowed values are checked here.
     */
    private String type;

    public DeleteWeekDTO(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
