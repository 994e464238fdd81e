/*
 * Wraps a reply made of status and info text, a signinradius string and an array of
 * GetStudentDetailResult entries. toString prints the array through Arrays.toString, which calls
 * each entry's own toString and prints null when no array is set.
 */
package com.lanvaria.qushixi.Result;

import java.util.Arrays;

/**
 * 说明：教师需要获取班级学生时的响应结果类
 */
public class GetStudentIntroResult {
    //self attribute defined by server
    private String status;
    private String info;
    /**
     * signinradius is stored as text. Any distance check must parse it and handle null first.
     */
    private String signinradius;
    /**
     * A zero-length array and null are different states. Callers must check for null before
     * iterating.
     */
    private GetStudentDetailResult[] data;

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

    public String getSigninradius() {
        return signinradius;
    }

    public void setSigninradius(String signinradius) {
        this.signinradius = signinradius;
    }

    /**
     * Returns this object's own array, not a copy. Changing its elements changes what this result
     * holds.
     */
    public GetStudentDetailResult[] getData() {
        return data;
    }

    public void setData(GetStudentDetailResult[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetStudentIntroResult{" +
                "status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", signinradius='" + signinradius + '\'' +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
