/*
 * Full-screen pager over a list of image addresses, launched through start with a starting index
 * and the list as extras. The toolbar is hidden, and a label shows the current position as
 * "n/total", kept current by onPageSelected.
 */
package com.welderia.coin360.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welderia.coin360.R;
import com.welderia.coin360.adapter.ZoomImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView countText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        viewPager = findViewById(R.id.vp_image);
        countText = findViewById(R.id.tv_count);
        int index = getIntent().getIntExtra("index", 0);
        List<String> images = getIntent().getStringArrayListExtra("images");
        // With no images the method returns before the adapter and page listener are set, so the
        // label keeps whatever the layout defines.
        if (null == images || images.isEmpty()) return;
        ZoomImagePagerAdapter pagerAdapter = new ZoomImagePagerAdapter(this, images);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        // The pre-increment runs after setCurrentItem, so the pager gets the zero-based index and
        // the label a one-based one: index 2 of 5 images shows "3/5".
        countText.setText(String.format(Locale.getDefault(), "%d/%d", ++index, images.size()));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same one-based conversion; the total comes from the adapter's count.
        countText.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, viewPager.getAdapter().getCount()));
    }

    public static void start(Context context, int index, ArrayList<String> images) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("index", index);
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }
}
