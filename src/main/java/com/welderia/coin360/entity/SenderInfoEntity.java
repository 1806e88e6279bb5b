/*
 * Plain holder for the sender of a post: display name, screen name, numeric id and profile image
 * path. It has no logic, and its values come in through the setters or through field mapping.
 */
package com.welderia.coin360.entity;

/**
 * 转发者
 */

public class SenderInfoEntity {
    /**
     * sender_id : 0
     * sender_name : string
     * sender_profile_img : string
     */
    private String sender_name;
    /**
     * Stored next to sender_name even though the field list above does not mention it.
     */
    private String sender_screen_name;
    private long sender_id;
    private String sender_profile_img;

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_screen_name() {
        return sender_screen_name;
    }

    public void setSender_screen_name(String sender_screen_name) {
        this.sender_screen_name = sender_screen_name;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_profile_img() {
        return sender_profile_img;
    }

    public void setSender_profile_img(String sender_profile_img) {
        this.sender_profile_img = sender_profile_img;
    }
}
