/*
 * Holds the two strings needed to create a group, a user number and a group name, set by the
 * constructor and read or replaced through plain accessors.
 */
package com.lanvaria.qushixi.dto;

/**
 * 创建群
 */

public class CreateGroupDTO {
    private String usernum;
    private String groupname;

    public CreateGroupDTO(String usernum, String groupname){
        this.usernum = usernum;
        this.groupname = groupname;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
