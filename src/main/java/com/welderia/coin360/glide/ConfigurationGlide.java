package com.welderia.coin360.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.a.f;
import com.bumptech.glide.load.b.b.e;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.load.b.b.j;

import java.io.File;
import java.io.InputStream;

/**
 * Glide module for the app. The first method receives the builder and the second receives the
 * Glide instance.
 */
public class ConfigurationGlide implements com.bumptech.glide.e.a {

    @Override
    public void a(final Context context, f_2 builder) {
        builder.a(a_2.PREFER_ARGB_8888);
        j calculator = new j(context);
        int memoryCacheSize = calculator.a();
        int bitmapPoolSize = calculator.b();
        // Both custom sizes are 1.2 times bitmapPoolSize, truncated to int. For example, 5,000,000
        // gives 6,000,000.
        int customMemoryCacheSize = (int) (1.2 * bitmapPoolSize);
        int customBitmapPoolSize = (int) (1.2 * bitmapPoolSize);
        builder.a(new h(customMemoryCacheSize));
        builder.a(new f(customBitmapPoolSize));
        // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB). The same figure is used in the next call
        // and in the cache directory factory below.
        builder.a(new g(context, 1024 * 1024 * 10));
        builder.a(new com.bumptech.glide.load.b.b.f(context, 1024 * 1024 * 10));
        //设置磁盘缓存大小
        String downloadDirectoryPath = Environment.getDownloadCacheDirectory().getPath();
        builder.a(new com.bumptech.glide.load.b.b.d(downloadDirectoryPath, memoryCacheSize));
        // Each call makes sure cache_dir exists under context.getExternalCacheDir(). mkdirs()
        // leaves an existing folder as it is.
        builder.a(new com.bumptech.glide.load.b.b.a.a_2() {
            @Override
            public com.bumptech.glide.load.b.b.a a() {
                File cacheDir = new File(context.getExternalCacheDir(), "cache_dir");
                cacheDir.mkdirs();
                return e.a(cacheDir, 1024 * 1024 * 10);
            }
        });
    }

    /**
     * Registers the ImageUrl / InputStream pair with GlideUrlLoader.GlideUrlLoaderFactory.
     */
    @Override
    public void a(Context context, e_2 glide) {
        glide.a(ImageUrl.class, InputStream.class, new GlideUrlLoader.GlideUrlLoaderFactory());
    }
}
