/*
 * Holds two strings, address and pubtime, for a single record, with no parsing of the time and no
 * check that either is present.
 */
package com.lanvaria.qushixi.Result.student;

/**
 * 说明：学生提交打卡成功后返回的打卡记录
 */
public class PunchSubDetailResult {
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
        // Both fields print quoted, so a null one shows as 'null'.
        return "PunchSubDetailResult{" +
                "address='" + address + '\'' +
                ", pubtime='" + pubtime + '\'' +
                '}';
    }
}
