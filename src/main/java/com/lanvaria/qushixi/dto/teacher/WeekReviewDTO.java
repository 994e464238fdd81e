/*
 * Bundles five review strings that the constructor sets together and that getters and setters
 * expose one at a time.
 */
package com.lanvaria.qushixi.dto.teacher;

public class WeekReviewDTO {
    private String id;
    private String suggestion;
    /**
     * Kept as a string, so no numeric format or range is enforced here.
     */
    private String score;
    private String unaudit;
    private String teacher_id;

    /**
     * All parameters are strings, so swapping score and unaudit, for example, still compiles.
     */
    public WeekReviewDTO(String id, String suggestion, String score, String unaudit, String teacher_id) {
        this.id = id;
        this.suggestion = suggestion;
        this.score = score;
        this.unaudit = unaudit;
        this.teacher_id = teacher_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUnaudit() {
        return unaudit;
    }

    public void setUnaudit(String unaudit) {
        this.unaudit = unaudit;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
