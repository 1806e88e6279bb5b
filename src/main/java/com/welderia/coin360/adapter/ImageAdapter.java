/*
 * Displays a list of image URLs, one layout_image cell per URL, loading each into iv_image through
 * ImageLoader. The home and publish adapters use it as the backing adapter of their multi-image
 * grids.
 */
package com.welderia.coin360.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.coin360.R;
import com.welderia.coin360.glide.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * The given list becomes the adapter's data.
     */
    public ImageAdapter(List<String> data) {
        super(R.layout.layout_image,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        loadImage(helper,item);
    }

    protected void loadImage(BaseViewHolder helper, String url){
        ImageLoader.loadPicture(mContext,url,helper.getView(R.id.iv_image));
    }

}
