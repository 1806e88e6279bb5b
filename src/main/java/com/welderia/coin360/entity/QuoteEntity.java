/*
 * Holds a quoted post: its author's name and screen_name, plus the quoted text and images. All are
 * read-only, in the same shape NormalEntity uses for content and images.
 */
package com.welderia.coin360.entity;

import java.util.List;

/**
 * 引用内容
 */
public class QuoteEntity {

    /**
     * name : string
     * screen_name : string
     * content : string
     * images : []
     */

    private String name;
    private String screen_name;
    private String content;
    private List<String> images;

    public String getName() {
        return name;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
