/*
 * Holds one record of eight text fields: id, name, company, position, vtime, type, content and
 * image. Each has its own accessor pair and no constructor sets them, so every field starts null.
 * Nothing here parses vtime, limits type to known values or splits image.
 */
package com.lanvaria.qushixi.Result.teacher;

/**
 * 说明：寻访记录详情的结果类（image 为以 ; 分隔的图片路径）
 */
public class RecordDetailResult {
    //self attribute defined by server
    private String id;
    private String name;
    private String company;
    private String position;
    private String vtime;
    /**
     * Raw text; any set of allowed values is decided by whoever fills and reads it.
     */
    private String type;
    private String content;
    /**
     * Nothing here splits it; a reader splitting on ";" gets two paths from "a.jpg;b.jpg", and
     * String.split drops a trailing empty piece, so "a.jpg;" yields one.
     */
    private String image;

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getVtime() {
        return vtime;
    }

    public void setVtime(String vtime) {
        this.vtime = vtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "RecordDetailResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", vtime='" + vtime + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
