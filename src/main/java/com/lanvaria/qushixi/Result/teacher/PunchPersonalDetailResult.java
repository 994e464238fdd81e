/*
 * Holds one address and one pubtime string for a single record, both plain text with no parsing or
 * checks, each null until its setter runs.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：一条个人打卡记录
 */
public class PunchPersonalDetailResult {
    //self attribute defined by server
    private String address;
    private String pubtime;

    /**
     * getter and setter
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    @Override
    public String toString() {
        // Null fields print quoted as 'null'.
        return "PunchPersonalDetailResult{" +
                "address='" + address + '\'' +
                ", pubtime='" + pubtime + '\'' +
                '}';
    }
}
