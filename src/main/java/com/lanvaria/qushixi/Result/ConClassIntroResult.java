/*
 * Wraps a reply whose payload is an array of ConGroupDetailResult entries, next to status and
 * info. The array is stored and handed back by reference, and toString renders each entry through
 * that entry's own toString.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：获取班级群或个人群时的响应结果类
 */
public class ConClassIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    private ConGroupDetailResult[] data;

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

    public ConGroupDetailResult[] getData() {
        // Returns the stored array itself, not a copy, so changing an element here changes this
        // object. It is null until setData is called.
        return data;
    }

    public void setData(ConGroupDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array and "[]" for an empty one, so both cases
        // log without an exception.
        return "ConClassIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
