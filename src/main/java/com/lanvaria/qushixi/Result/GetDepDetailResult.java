/*
 * Two-field holder for one department entry, used as the element type of GetDepIntroResult's data
 * array.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：系信息的结果类
 */
public class GetDepDetailResult {
    private String id;
    /**
     * dname is kept under its own name. id and dname are set independently and never checked
     * against each other.
     */
    private String dname;

    /**
     * getter and setter
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    @Override
    public String toString() {
        return "GetDepDetailResult{" +
                "id='" + id + '\'' +
                ", dname='" + dname + '\'' +
                '}';
    }
}
