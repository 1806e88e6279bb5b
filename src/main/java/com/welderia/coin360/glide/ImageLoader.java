package com.welderia.coin360.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.welderia.coin360.R;

public class ImageLoader {

    /**
     * placeholder_picture_error is passed to the first resource call.
     */
    public static void loadPicture(final Context context, final String imageUrl, final ImageView imageView) {
        e_2.b(context)
                .a(imageUrl)
                .a(R.mipmap.placeholder_picture_error)
                .d()
                .a(imageView);
    }

    /**
     * placeholder_head is passed to both a() and b(), and the image is cropped by
     * CircleTransformation.
     */
    public static void loadAvatar(final Context context, final String imageUrl, final ImageView imageView) {
        e_2.b(context)
                .a(imageUrl)
                .a(R.mipmap.placeholder_head)
                .b(R.mipmap.placeholder_head)
                .a(new CircleTransformation(context))
                .a(imageView);
    }

}
