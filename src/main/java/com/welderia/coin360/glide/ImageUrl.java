package com.welderia.coin360.glide;

/**
 * Wraps an image URL so that Glide can cache it by the URL without its query part.
 */
public class ImageUrl {

    private String url;

    public ImageUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getStrippedUrl() {
        String strippedUrl = url;
        // url must be non-null. For example, "a/b.png?t=1" becomes "a/b.png", and "a?b?c" cuts at
        // the last '?' to give "a?b".
        if (url.contains("?")) {
            int indexOf = strippedUrl.lastIndexOf("?");
            strippedUrl = strippedUrl.substring(0, indexOf);
        }
        return strippedUrl;
    }
}
