/*
 * Holds a request's data as twelve plain strings, each read and written through a getter and
 * setter pair. Nothing is checked or converted: a value comes out exactly as it went in, null and
 * empty strings included, so any format rules belong to whoever fills or reads the object. Since
 * the class declares only the twelve-argument constructor, Java gives it no no-argument
 * constructor, and every instance is built with all twelve values at once.
 */
package com.lanvaria.qushixi.dto.student;

/**
 * 实习单位变更申请
 */
public class InternshipChangeCompanyDTO {
    /**
     * Like every field here, it has no default and no validation; whatever the constructor or
     * setter received is what the getter returns.
     */
    private String id;
    private String cname;
    private String corporation_id;
    private String position;
    private String phone;
    private String reason;
    private String profession;
    private String insurance;
    private String student_id;
    private String guide;
    private String detailaddress;
    private String workaddress;

    /**
     * All parameters are Strings taken by position, in the same order as the field declarations,
     * id first and workaddress last, so two arguments passed in swapped order still compile and
     * silently land in the wrong fields.
     */
    public InternshipChangeCompanyDTO(String id, String cname, String corporation_id, String position, String phone, String reason, String profession, String insurance, String student_id, String guide, String detailaddress, String workaddress) {
        this.id = id;
        this.cname = cname;
        this.corporation_id = corporation_id;
        this.position = position;
        this.phone = phone;
        this.reason = reason;
        this.profession = profession;
        this.insurance = insurance;
        this.student_id = student_id;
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

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * The accessor keeps the underscore of the field name, so the bean property it exposes is
     * corporation_id, not corporationId; renaming the field means renaming this pair and every
     * caller.
     */
    public String getCorporation_id() {
        return corporation_id;
    }

    public void setCorporation_id(String corporation_id) {
        this.corporation_id = corporation_id;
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

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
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
}
