/*
 * Stream loader for ImageUrl models, which ConfigurationGlide registers through
 * GlideUrlLoaderFactory. Glide asks the factory for a loader, then asks the loader for a fetcher
 * for each request. The fetcher downloads over HTTP using the full URL, but reports the stripped
 * URL as its id, so it shares cache entries.
 */
package com.welderia.coin360.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * 自定义Url
 */

public class GlideUrlLoader implements StreamModelLoader<ImageUrl> {


    /**
     * Builds from the full getUrl() but overrides getId() to return getStrippedUrl(). Two URLs that
     * differ only after the last '?' give the same getId() value.
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(final ImageUrl model, int width, int height) {
        // width and height are not used, so the whole image is fetched and Glide handles any
        // resizing later.
        return new HttpUrlFetcher(new GlideUrl(model.getUrl())) {
            @Override
            public String getId() {
                return model.getStrippedUrl();
            }
        };
    }

    public static class GlideUrlLoaderFactory implements ModelLoaderFactory<ImageUrl, InputStream> {

        @Override
        public ModelLoader<ImageUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // The loader holds no state, so a new instance per build is enough, and teardown has
            // nothing to release.
            return new GlideUrlLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
