/*
 * Holds eleven text fields for one submitted report and its review: id, name, title, content,
 * address, pic, getsalary, pubtime, status, score and suggestion. All are plain strings behind
 * accessor pairs with no constructor, so each is null until set. Nothing parses the time or score,
 * splits pic or ties status to whether score and suggestion are filled.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：周报、月报、实习小结详情的结果类（pic 为以 ; 分隔的图片路径）
 */
public class WeekDetailResult {
    //self attribute defined by server
    private String id;
    private String name;
    private String title;
    private String content;
    private String address;
    /**
     * Not split here; "a.jpg;b.jpg".split(";") gives two paths, and a trailing ";" adds no extra
     * entry because String.split drops trailing empty strings.
     */
    private String pic;
    /**
     * The field name is kept as spelled, which makes its getter getGetsalary; renaming the field
     * means renaming that accessor too.
     */
    private String getsalary;
    private String pubtime;
    private String status;
    /**
     * Text, not a number; sums or averages need parsing, and "85.5" fails Integer.parseInt but not
     * Double.parseDouble.
     */
    private String score;
    private String suggestion;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGetsalary() {
        return getsalary;
    }

    public void setGetsalary(String getsalary) {
        this.getsalary = getsalary;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public String toString() {
        return "WeekDetailResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", address='" + address + '\'' +
                ", pic='" + pic + '\'' +
                ", getsalary='" + getsalary + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", status='" + status + '\'' +
                ", score='" + score + '\'' +
                ", suggestion='" + suggestion + '\'' +
                '}';
    }
}
