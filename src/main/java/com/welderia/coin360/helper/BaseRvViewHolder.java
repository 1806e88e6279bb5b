package com.welderia.coin360.helper;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.coin360.glide.ImageLoader;
import com.welderia.coin360.ui.ImageViewerActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Row holder of the post and user lists: images through ImageLoader, and with preview true a tap
 * on a photo opens ImageViewerActivity on it.
 */
public class BaseRvViewHolder extends BaseViewHolder {

    public BaseRvViewHolder(View view) {
        super(view);
    }

    public BaseRvViewHolder loadAvatar(@IdRes int viewId, String url) {
        ImageLoader.loadAvatar(itemView.getContext(), url, getView(viewId));
        return this;
    }

    public BaseRvViewHolder loadImage(@IdRes int viewId, final String url, boolean preview) {
        ImageView imageView = getView(viewId);
        ImageLoader.loadPicture(itemView.getContext(), url, imageView);
        if (preview) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewerActivity.start(v.getContext(), 0, new ArrayList<>(Collections.singletonList(url)));
                }
            });
        }
        return this;
    }

    /**
     * The grid of a post's images; with preview true a tap on a cell opens the viewer on all of
     * them at that cell.
     */
    public BaseRvViewHolder setupRecyclerView(@IdRes int viewId, RecyclerView.LayoutManager layoutManager,
                                              RecyclerView.ItemDecoration decoration,
                                              final BaseQuickAdapter<String, ?> adapter, boolean preview) {
        final RecyclerView recyclerView = getView(viewId);
        // A reused row still holds the previous post's decoration and cell listener.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        if (preview) {
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageViewerActivity.start(v.getContext(), recyclerView.getChildAdapterPosition(v),
                                    new ArrayList<>(adapter.getData()));
                        }
                    });
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    view.setOnClickListener(null);
                }
            });
        }
        return this;
    }
}
