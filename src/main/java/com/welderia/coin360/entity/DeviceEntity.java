package com.welderia.coin360.entity;

/**
 * 设备授权结果, id 即 token
 */
public class DeviceEntity {

    /**
     * id : string
     */

    private String id;

    public String getId() {
        return id;
    }
}
