/*
 * Glide module that sets global loading options and registers a custom loader. applyOptions uses
 * ARGB_8888 decoding and scales both the memory cache and the bitmap pool up from the calculator's
 * defaults. It then sets the disk cache several times. The builder keeps one disk cache factory,
 * so only the last one set, a directory under the external cache dir, is used. registerComponents
 * makes Glide load ImageUrl models through GlideUrlLoader.
 */
package com.welderia.coin360.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class ConfigurationGlide implements GlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // Both custom sizes are 1.2 times the calculated size, truncated to int. For example,
        // 5,000,000 gives 6,000,000.
        int customMemoryCacheSize = (int) (1.2 * memoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * bitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        // 1024 * 1024 * 10 is 10,485,760 bytes, and each later setDiskCache call replaces this
        // factory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 10));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 1024 * 1024 * 10));
        //设置磁盘缓存大小
        String downloadDirectoryPath = Environment.getDownloadCacheDirectory().getPath();
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, memoryCacheSize));
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // build runs when Glide first creates its disk cache, not while applyOptions runs.
                File cacheDir = new File(context.getExternalCacheDir(), "cache_dir");
                // The directory is created before the cache wrapper opens it, and the boolean
                // result is not checked.
                cacheDir.mkdirs();
                return DiskLruCacheWrapper.get(cacheDir, 1024 * 1024 * 10);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide.load(ImageUrl) calls are routed to GlideUrlLoader for an InputStream.
        glide.register(ImageUrl.class, InputStream.class, new GlideUrlLoader.GlideUrlLoaderFactory());
    }
}
