/*
 * Holds one class row as four strings and is the element type of GetClassIntroResult's data array.
 * Nothing is computed or validated.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：班级详情的结果类（master 为班主任姓名，master_no 为其工号）
 */
public class GetClassDetailResult {
    //self attribute defined by server
    private String id;
    private String classname;
    private String master;
    /**
     * master_no is a String, so leading zeros and any non-digit characters are kept as they
     * arrive.
     */
    private String master_no;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getMaster_no() {
        return master_no;
    }

    public void setMaster_no(String master_no) {
        this.master_no = master_no;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' because a null String concatenates to "null".
        return "GetClassDetailResult{" +
                "id='" + id + '\'' +
                ", classname='" + classname + '\'' +
                ", master='" + master + '\'' +
                ", master_no='" + master_no + '\'' +
                '}';
    }
}
