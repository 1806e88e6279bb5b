/*
 * Holds one followable user as private fields named after the keys in the sample above. Only
 * is_attention has a setter, so it is the one value a caller can change on an object it holds.
 */
package com.welderia.coin360.entity;

/**
 * 可关注的用户
 */
public class FollowUserEntity {

    /**
     * id : 0
     * name : string
     * screen_name : string
     * remarks_name : string
     * profile_img : string
     * is_attention : 0
     */

    private long id;
    private String name;
    private String screen_name;
    private String remarks_name;
    private String profile_img;
    /**
     * Its sample value is 0; the code gives the number no further meaning.
     */
    private int is_attention;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getRemarks_name() {
        return remarks_name;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
