/*
 * Paged list of one followed user's posts, with user_id and name passed as extras by start. a_
 * sets page to 1 and onLoadMoreRequested advances it, and both call loadPublishList. Its callback
 * reads the shared page field to choose between replacing and appending. An error on a later page
 * moves page back so the same page is asked for again, and a reply of fewer than 20 items ends
 * load-more.
 */
package com.welderia.coin360.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;
import com.welderia.coin360.R;
import com.welderia.coin360.adapter.PublishAdapter;
import com.welderia.coin360.entity.PublishEntity;
import com.welderia.coin360.helper.DividerHelper;
import com.welderia.coin360.http.JsonHelper;
import com.welderia.coin360.http.RequestManager;
import com.welderia.coin360.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class PublishListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, c {

    private RecyclerView recyclerView;
    private PublishAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Current page number, shared by the request and its callback; 1 means the list is replaced
     * rather than extended.
     */
    private int page;

    public static void start(Context context, long followId, String followName) {
        context.startActivity(new Intent(context, PublishListActivity.class)
                .putExtra("user_id", followId)
                .putExtra("name", followName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rvList);
        adapter = new PublishAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(DividerHelper.getDefaultDivider());
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setToolbarTitle(getIntent().getStringExtra("name"));
        refreshLayout.a(this);
        refreshLayout.n();
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it when it holds no items, and the callbacks swap its image and text.
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup)recyclerView.getParent(), false);
        emptyText = empty.findViewById(R.id.tv_empty);
        emptyImage = empty.findViewById(R.id.iv_empty);
        adapter.setEmptyView(empty);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
    }

    @Override
    public void a_(h refreshLayout) {
        page = 1;
        loadPublishList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadPublishList();
    }

    private void loadPublishList() {
        HashMap<String, Object> params = new HashMap<>(2);
        // A missing user_id extra sends 0.
        params.put("twitter_user_id", getIntent().getLongExtra("user_id", 0));
        params.put("page", page);
        // The limit of 20 pairs with the size < 20 check in onSuccess; change them together.
        params.put("limit", 20);
        RequestManager.getInstance().newRequest(this)
                .setParams(params)
                .setUrl("https://service.example/index/index/getTwitterData")
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        refreshLayout.m();
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        List<PublishEntity> list = JsonHelper.fromJsonList(data, PublishEntity.class);
                        if (page == 1) {
                            adapter.setNewData(list);
                            // Resetting the image clears the network icon that a failed first load
                            // may have left in the empty view.
                            emptyImage.setImageResource(R.mipmap.ic_empty);
                        } else {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }
                        // A short page ends loading: page 3 returning 7 items appends them, then
                        // loadMoreEnd stops further requests. On page 1 the same holds after
                        // setNewData.
                        if (list.size() < 20) {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed first page shows the error in the empty view. A failed later
                        // page undoes the increment, so page 3 failing drops to 2 and the retry
                        // asks for 3 again.
                        if (page == 1) {
                            emptyImage.setImageResource(R.mipmap.ic_net);
                            emptyText.setText(msg);
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                })
                .execute(true);
    }
}
