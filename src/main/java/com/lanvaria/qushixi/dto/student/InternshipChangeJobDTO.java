/*
 * Collects the eleven strings that describe an internship job change, from the record and student
 * ids to the corporation, contact and address details. All values arrive together through the
 * single constructor and can later be read or replaced one at a time. Nothing is checked or
 * converted, so null or empty strings pass through unchanged.
 */
package com.lanvaria.qushixi.dto.student;

public class InternshipChangeJobDTO {
    private String id;
    private String position;
    private String phone;
    private String reason;
    private String profession;
    private String insurance;
    /**
     * Kept as a string like the other ids; this class never parses it.
     */
    private String student_id;
    private String corporation_id;
    private String guide;
    private String detailaddress;
    private String workaddress;

    /**
     * Every parameter is a String, so the compiler cannot catch arguments in the wrong order;
     * callers must follow this exact sequence, with student_id seventh and the two addresses last,
     * detailaddress before workaddress.
     */
    public InternshipChangeJobDTO(String id, String position, String phone, String reason, String profession, String insurance, String student_id, String corporation_id, String guide, String detailaddress, String workaddress) {
        this.id = id;
        this.position = position;
        this.phone = phone;
        this.reason = reason;
        this.profession = profession;
        this.insurance = insurance;
        this.student_id = student_id;
        this.corporation_id = corporation_id;
        this.guide = guide;
        this.detailaddress = detailaddress;
        this.workaddress = workaddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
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

    /**
     * This accessor pair uses a lowercase d, unlike every other getter and setter here, so calls
     * must spell it getdetailaddress and setdetailaddress.
     */
    public String getdetailaddress() {
        return detailaddress;
    }

    public void setdetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getWorkaddress() {
        return workaddress;
    }

    public void setWorkaddress(String workaddress) {
        this.workaddress = workaddress;
    }
}
