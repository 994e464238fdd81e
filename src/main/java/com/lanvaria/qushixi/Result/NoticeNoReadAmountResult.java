/*
 * Carries status and info plus two counts, notice and sysnotice, both held as Strings. This reply
 * has no data array.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：查询未读公告和系统消息数目时的响应结果类
 */
public class NoticeNoReadAmountResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * The count is kept as text, so arithmetic or a zero check needs Integer.parseInt; for
     * example, parseInt("3") gives 3. parseInt throws NumberFormatException on null or on
     * non-numeric text.
     */
    private String notice;
    /**
     * Held separately from notice, and nothing here sums the two.
     */
    private String sysnotice;

    /**
     * getter and setter
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSysnotice() {
        return sysnotice;
    }

    public void setSysnotice(String sysnotice) {
        this.sysnotice = sysnotice;
    }

    @Override
    public String toString() {
        return "NoticeNoReadAmountResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", notice='" + notice + '\'' +
                ", sysnotice='" + sysnotice + '\'' +
                '}';
    }
}
