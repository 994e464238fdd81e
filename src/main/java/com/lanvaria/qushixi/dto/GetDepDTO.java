/*
 * Holds one school id, set only by the constructor, with no accessors.
 */
package com.lanvaria.qushixi.dto;

public class GetDepDTO {
    private String school_id;

    public GetDepDTO(String school_id){
        this.school_id = school_id;
    }
}
