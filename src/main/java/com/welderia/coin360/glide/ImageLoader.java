package com.welderia.coin360.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welderia.coin360.R;

public class ImageLoader {

    /**
     * placeholder_picture_error is passed to placeholder().
     */
    public static void loadPicture(final Context context, final String imageUrl, final ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.mipmap.placeholder_picture_error)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * placeholder_head is passed to both placeholder() and error(), and the image is cropped by
     * CircleTransformation.
     */
    public static void loadAvatar(final Context context, final String imageUrl, final ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.mipmap.placeholder_head)
                .error(R.mipmap.placeholder_head)
                .bitmapTransform(new CircleTransformation(context))
                .into(imageView);
    }

}
