package com.welderia.coin360.glide;

import android.content.Context;

import com.bumptech.glide.load.a.f;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * 自定义Url
 */

public class GlideUrlLoader implements com.bumptech.glide.load.c.b.d<ImageUrl> {


    /**
     * Builds from the full getUrl() but overrides b() to return getStrippedUrl(). Two URLs that
     * differ only after the last '?' give the same b() value.
     */
    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(final ImageUrl model, int width, int height) {
        return new f(new com.bumptech.glide.load.c.d(model.getUrl())) {
            @Override
            public String b() {
                return model.getStrippedUrl();
            }
        };
    }

    /**
     * Keeps no state and ignores multiFactory; each call returns a new GlideUrlLoader.
     */
    public static class GlideUrlLoaderFactory implements m<ImageUrl, InputStream> {

        @Override
        public l<ImageUrl, InputStream> a(Context context, com.bumptech.glide.load.c.c multiFactory) {
            return new GlideUrlLoader();
        }

        /**
         * Left empty because the factory holds nothing.
         */
        @Override
        public void a() {

        }
    }
}
