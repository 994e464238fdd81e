/*
 * Holds one internship application as fifteen String fields and is the element type of
 * InternshipIntrosResult's data array. It shares most fields with ExchangeDetailResult, but has
 * starttime and endtime in place of student_id, type and reason. The two classes share no code, so
 * a change to a shared field must be repeated by hand in the other.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：实习申请详情的结果类
 */
public class InternshipDetailResult {
    //self attribute defined by server
    private String id;
    private String name;
    private String cname;
    private String position;
    private String profession;
    private String insurance;
    private String guide;
    /**
     * phone is a String, so formatting such as leading zeros or separators is kept as received.
     */
    private String phone;
    /**
     * starttime and endtime are raw Strings. Nothing here parses them or checks that the end comes
     * after the start.
     */
    private String starttime;
    private String endtime;
    /**
     * As in ExchangeDetailResult, address, detailaddress and workaddress are three separate
     * strings that the caller must combine.
     */
    private String address;
    private String detailaddress;
    private String workaddress;
    /**
     * applytime is also unparsed text, so any comparing or sorting by time needs parsing in the
     * caller.
     */
    private String applytime;
    /**
     * This is the record's own status, separate from the status of the InternshipIntrosResult that
     * wraps it.
     */
    private String status;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getWorkaddress() {
        return workaddress;
    }

    public void setWorkaddress(String workaddress) {
        this.workaddress = workaddress;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Fields print in declaration order in single quotes. Unset ones show as 'null', and quote
        // characters inside values are not escaped.
        return "InternshipDetailResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", cname='" + cname + '\'' +
                ", position='" + position + '\'' +
                ", profession='" + profession + '\'' +
                ", insurance='" + insurance + '\'' +
                ", guide='" + guide + '\'' +
                ", phone='" + phone + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", address='" + address + '\'' +
                ", detailaddress='" + detailaddress + '\'' +
                ", workaddress='" + workaddress + '\'' +
                ", applytime='" + applytime + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
