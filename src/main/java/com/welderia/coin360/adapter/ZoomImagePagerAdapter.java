/*
 * Pages through image URLs in a full-screen viewer, one zoomable PinchImageView page per URL.
 * instantiateItem inflates the page, loads its image and adds it to the container. It returns the
 * view itself as the page key, which isViewFromObject matches by identity and destroyItem removes,
 * so these three methods must agree. Tapping any page finishes the hosting activity.
 */
package com.welderia.coin360.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welderia.coin360.R;
import com.welderia.coin360.glide.ImageLoader;
import com.welderia.coin360.uc.PinchImageView;

import java.util.List;

public class ZoomImagePagerAdapter extends PagerAdapter{

    private Activity activity;
    private List<String> images;

    public ZoomImagePagerAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned View doubles as the page key used by isViewFromObject and destroyItem.
        return instantiatePage(container,position);
    }


    public View instantiatePage(ViewGroup container, int position) {
       // Inflated without attaching, because it is added to the container explicitly below.
       View view= LayoutInflater.from(activity).inflate(R.layout.layout_zoom_image,container,false);
        PinchImageView touchImageView= view.findViewById(R.id.iv_touch);

        ImageLoader.loadPicture(activity,images.get(position),touchImageView);


        // tapping the image closes the viewer
        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The page fills the pager in both width and height.
        container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images==null?0:images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
