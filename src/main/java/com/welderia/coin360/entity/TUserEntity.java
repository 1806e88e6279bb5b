/*
 * Carries a single read-only value: the remark text kept for the user.
 */
package com.welderia.coin360.entity;

/**
 * 关注者对该用户的备注
 */
public class TUserEntity {

    /**
     * remarks_name : string
     */

    private String remarks_name;

    public String getRemarks_name() {
        return remarks_name;
    }
}
