/*
 * Carries a teacher id, a department id, a class id and a type string as the filters of a
 * statistics request, storing each exactly as given. Nothing here requires any of them to be set
 * or checks that the class belongs to the department, so empty or null filters pass through
 * untouched.
 */
package com.lanvaria.qushixi.dto.teacher;

/**
 * 获取图表统计数据
 */
public class ChatDTO {
    private String teacher_id;
    private String department_id;
    private String class_id;
    private String type;

    /**
     * The three ids and type share the String type and go in by position, so an argument order
     * mistake compiles without warning.
     */
    public ChatDTO(String teacher_id, String department_id, String class_id, String type) {
        this.teacher_id = teacher_id;
        this.department_id = department_id;
        this.class_id = class_id;
        this.type = type;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
