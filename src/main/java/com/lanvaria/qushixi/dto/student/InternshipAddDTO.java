/*
 * Holds every field of an internship application as a string: company name and id, guide, position
 * and phone, start and end times, profession, student and teacher ids and teacher name, insurance,
 * four address fields, a remark and a map address. The only constructor takes all eighteen values
 * by position in field order, and each field also has a getter and a setter. Nothing is checked or
 * converted, so dates, ids and flags pass through exactly as the caller gives them.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 添加实习申请
 */
public class InternshipAddDTO {
    private String id;
    private String cname;
    private String corporation_id;
    private String guide;
    private String position;
    private String phone;
    /**
     * Start and end times are plain strings; neither their format nor their order is checked, so
     * an end earlier than the start is kept as given.
     */
    private String starttime;
    private String endtime;
    private String profession;
    private String student_id;
    private String teacher_id;
    /**
     * Stored apart from teacher_id; nothing here keeps the name and the id consistent.
     */
    private String teachername;
    /**
     * Stored as a string with no fixed set of values.
     */
    private String insurance;
    /**
     * Four separate address strings are kept (address, detailaddress, workaddress, mapaddress),
     * and none of them is derived from another here.
     */
    private String address;
    private String detailaddress;
    private String workaddress;
    private String remark;
    private String mapaddress;

    /**
     * Eighteen String parameters mean a swapped pair, such as guide and position or starttime and
     * endtime, compiles without error, so calls must follow the field order exactly.
     */
    public InternshipAddDTO(String id, String cname, String corporation_id, String guide, String position, String phone, String starttime, String endtime, String profession, String student_id, String teacher_id, String teachername, String insurance, String address, String detailaddress, String workaddress, String remark, String mapaddress) {
        this.id = id;
        this.cname = cname;
        this.corporation_id = corporation_id;
        this.guide = guide;
        this.position = position;
        this.phone = phone;
        this.starttime = starttime;
        this.endtime = endtime;
        this.profession = profession;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.teachername = teachername;
        this.insurance = insurance;
        this.address = address;
        this.detailaddress = detailaddress;
        this.workaddress = workaddress;
        this.remark = remark;
        this.mapaddress = mapaddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCorporation_id() {
        return corporation_id;
    }

    public void setCorporation_id(String corporation_id) {
        this.corporation_id = corporation_id;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMapaddress() {
        return mapaddress;
    }

    public void setMapaddress(String mapaddress) {
        this.mapaddress = mapaddress;
    }
}
