/*
 * Carries a school id and a department id as strings, set together by the constructor and read or
 * replaced one at a time through getters and setters.
 */
package com.lanvaria.qushixi.dto;

public class GetClassDTO {
    private String school_id;
    private String dep_id;

    public GetClassDTO(String school_id,String dep_id){
        this.school_id = school_id;
        this.dep_id = dep_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }
}
