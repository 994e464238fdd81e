/*
 * Wraps the reply to creating a discussion group. Its single data object is a
 * ConGroupDetailResult, the same type the department and class group replies use.
 */
package com.lanvaria.qushixi.Result;

/**
 * 说明：创建讨论组时的响应结果类
 */
public class CreateGroupIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private ConGroupDetailResult data;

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

    /**
     * Returns the stored detail object itself, which is null until setData is called.
     */
    public ConGroupDetailResult getData() {
        return data;
    }

    public void setData(ConGroupDetailResult data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested data is printed through ConGroupDetailResult.toString, or as "null" when
        // unset.
        return "CreateGroupIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
