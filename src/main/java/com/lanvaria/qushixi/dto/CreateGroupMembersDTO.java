/*
 * Wraps a list of GetStudentDetailResult entries; the constructor and setter store the given list
 * reference itself, and the getter returns that same reference, so changes made through it are
 * shared.
 */
package com.lanvaria.qushixi.dto;

import com.lanvaria.qushixi.Result.GetStudentDetailResult;

import java.util.List;

/**
 * 创建群成员 DTO
 */

public class CreateGroupMembersDTO {
    private List<GetStudentDetailResult> classmateDetailList;

    public CreateGroupMembersDTO(List<GetStudentDetailResult> classmateDetailList){
        this.classmateDetailList = classmateDetailList;
    }

    public List<GetStudentDetailResult> getClassmateDetailList() {
        return classmateDetailList;
    }

    public void setClassmateDetailList(List<GetStudentDetailResult> classmateDetailList) {
        this.classmateDetailList = classmateDetailList;
    }
}
