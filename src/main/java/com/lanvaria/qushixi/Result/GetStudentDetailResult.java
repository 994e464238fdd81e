/*
 * Carries one student's record as 27 String fields, with a matching getter and setter for each
 * field and a toString that prints all of them. The only constructor fills four fields: student
 * number, name, phone and photo. Every other field stays null until its setter runs. No field is
 * converted or checked, so numbers, times and coordinates stay as whatever text was stored.
 * GetStudentIntroResult holds an array of these objects and prints each of them through this
 * toString.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：教师需要获取班级学生时的响应结果类
 */
public class GetStudentDetailResult {

    /**
     * Every field is a String and starts as null unless the constructor or a setter assigns it.
     * Readers must handle both null and non-numeric text before they treat a value as a number or
     * a time.
     */
    private String id;
    private String studentno;
    private String name;
    private String phone;
    private String classno;
    private String course;
    private String corporation_id;
    private String email;
    private String sex;
    private String address;
    /**
     * addtime, pracstarttime and pracendtime are kept as raw text. No date format is applied or
     * enforced here, so ordering or comparing them needs parsing by the caller.
     */
    private String addtime;
    private String outside;
    private String outsideend;
    private String emegencyconcat;
    private String emegencyphone;
    private String department_id;
    private String photo;
    private String uuid;
    private String credits;
    /**
     * leave is an ordinary String field here. It is reached only through getLeave and setLeave and
     * has no special handling.
     */
    private String leave;
    private String pracname;
    private String pracposition;
    private String pracaddress;
    private String pracstarttime;
    private String pracendtime;
    /**
     * Coordinates are text. A caller needing numbers must parse them: Double.parseDouble("30.5")
     * gives 30.5, a null value throws NullPointerException, and a value such as "abc" throws
     * NumberFormatException.
     */
    private String longitude;
    private String latitude;

    /**
     * constructor
     */
    public GetStudentDetailResult(String studentno, String name, String phone, String photo){
        // Only these four fields are assigned. Java generates no no-argument constructor when one
        // with parameters is declared, so every instance starts from these four values.
        this.studentno = studentno;
        this.name = name;
        this.phone = phone;
        // The photo value is stored exactly as passed. Nothing here checks whether it holds a
        // path, a link or an empty string.
        this.photo = photo;
    }

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Setters assign without checks. A null or empty argument is accepted and replaces any
        // earlier value.
        this.id = id;
    }

    public String getStudentno() {
        return studentno;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCorporation_id() {
        return corporation_id;
    }

    public void setCorporation_id(String corporation_id) {
        this.corporation_id = corporation_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOutside() {
        return outside;
    }

    public void setOutside(String outside) {
        this.outside = outside;
    }

    public String getOutsideend() {
        return outsideend;
    }

    public void setOutsideend(String outsideend) {
        this.outsideend = outsideend;
    }

    public String getEmegencyconcat() {
        return emegencyconcat;
    }

    public void setEmegencyconcat(String emegencyconcat) {
        this.emegencyconcat = emegencyconcat;
    }

    public String getEmegencyphone() {
        return emegencyphone;
    }

    public void setEmegencyphone(String emegencyphone) {
        this.emegencyphone = emegencyphone;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Replacing photo after construction overwrites the value the constructor set. The other three
     * constructor fields behave the same way.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getPracname() {
        return pracname;
    }

    public void setPracname(String pracname) {
        this.pracname = pracname;
    }

    public String getPracposition() {
        return pracposition;
    }

    public void setPracposition(String pracposition) {
        this.pracposition = pracposition;
    }

    public String getPracaddress() {
        return pracaddress;
    }

    public void setPracaddress(String pracaddress) {
        this.pracaddress = pracaddress;
    }

    public String getPracstarttime() {
        return pracstarttime;
    }

    public void setPracstarttime(String pracstarttime) {
        this.pracstarttime = pracstarttime;
    }

    public String getPracendtime() {
        return pracendtime;
    }

    public void setPracendtime(String pracendtime) {
        this.pracendtime = pracendtime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Builds one line listing all 27 fields in declaration order, each value wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null. An unset field therefore
        // prints as id='null', the same as a field that holds the four-letter string null.
        return "GetStudentDetailResult{" +
                "id='" + id + '\'' +
                ", studentno='" + studentno + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", classno='" + classno + '\'' +
                ", course='" + course + '\'' +
                ", corporation_id='" + corporation_id + '\'' +
                ", email='" + email + '\'' +
                ", sex='" + sex + '\'' +
                ", address='" + address + '\'' +
                ", addtime='" + addtime + '\'' +
                ", outside='" + outside + '\'' +
                ", outsideend='" + outsideend + '\'' +
                ", emegencyconcat='" + emegencyconcat + '\'' +
                ", emegencyphone='" + emegencyphone + '\'' +
                ", department_id='" + department_id + '\'' +
                ", photo='" + photo + '\'' +
                ", uuid='" + uuid + '\'' +
                ", credits='" + credits + '\'' +
                ", leave='" + leave + '\'' +
                ", pracname='" + pracname + '\'' +
                ", pracposition='" + pracposition + '\'' +
                ", pracaddress='" + pracaddress + '\'' +
                ", pracstarttime='" + pracstarttime + '\'' +
                ", pracendtime='" + pracendtime + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
