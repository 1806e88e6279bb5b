/*
 * Holds a post's own text and its image list. RetweetEntity reuses both fields by extending this
 * class.
 */
package com.welderia.coin360.entity;

import java.util.List;

/**
 * 原创内容
 */
public class NormalEntity {

    /**
     * content : string
     * images : []
     */

    private String content;
    private List<String> images;

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
