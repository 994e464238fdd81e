/*
 * Plain holder of seven string fields that describe one group. It is the element type or the
 * payload type of the group replies, and has no logic beyond its accessors and toString.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：系班群、班级群、个人群以及新建讨论组的群信息结果类
 */
public class ConGroupDetailResult {
    private String group_id;
    private String group_name;
    private String master_name;
    /**
     * mastername and master_name are two separate fields with separate accessors. Setting one
     * leaves the other untouched, and toString prints both.
     */
    private String mastername;
    private String master_usernum;
    /**
     * usernum and master_usernum are likewise independent, and nothing here copies a value between
     * them.
     */
    private String usernum;
    /**
     * members is a single String, not a list, so any structure inside it is left for the caller to
     * parse.
     */
    private String members;

    /**
     * getter and setter
     */
    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getMastername() {
        return mastername;
    }

    public void setMastername(String mastername) {
        this.mastername = mastername;
    }

    public String getMaster_usernum() {
        return master_usernum;
    }

    public void setMaster_usernum(String master_usernum) {
        this.master_usernum = master_usernum;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    @Override
    public String toString() {
        // Every field is printed in single quotes. An unset field shows as 'null' because
        // concatenating a null String yields "null".
        return "ConGroupDetailResult{" +
                "group_id='" + group_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", master_name='" + master_name + '\'' +
                ", mastername='" + mastername + '\'' +
                ", master_usernum='" + master_usernum + '\'' +
                ", usernum='" + usernum + '\'' +
                ", members='" + members + '\'' +
                '}';
    }
}
