/*
 * Shows a paged home feed with pull-to-refresh, load-more and a hint that appears when new items
 * exist. Every full reload goes through a_, which sets page to 1 and calls loadData. loadData
 * reads the stored token and either gets a token from the auth endpoint first or goes straight to
 * loadHomeList. loadHomeList replaces the list on page 1, appends on later pages, and stores the
 * server total in listTotal. A timer calls pollNewCount every minute to compare a fresh total
 * against listTotal, and a local broadcast clears the list and reloads it.
 */
package com.welderia.coin360.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;
import com.welderia.coin360.R;
import com.welderia.coin360.adapter.HomeAdapter;
import com.welderia.coin360.entity.DeviceEntity;
import com.welderia.coin360.entity.HomeEntity;
import com.welderia.coin360.entity.HomeListEntity;
import com.welderia.coin360.helper.DensityHelper;
import com.welderia.coin360.helper.DividerHelper;
import com.welderia.coin360.helper.PreferenceHelper;
import com.welderia.coin360.helper.ToastHelper;
import com.welderia.coin360.http.JsonHelper;
import com.welderia.coin360.http.RequestManager;
import com.welderia.coin360.http.ResponseCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 首页
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        c {
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyText, loadCountView;
    private HomeAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    /**
     * page is the 1-based page number sent with each list request. listTotal is the total from the
     * last successful list response, and the poller subtracts it from the fresh total.
     */
    private int page, listTotal;
    /**
     * Empty until it is read from preferences or returned by the auth request. It is sent as
     * user_id in both the list and count requests, and pollNewCount does nothing while it is
     * empty.
     */
    private String token;
    /**
     * Created in initData and cancelled in onDestroy together with timerTask.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Registered in initView and unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver followReceiver;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        loadCountView = findView(R.id.tv_load_count);
        refreshLayout = findView(R.id.smartRefreshLayout);
        recyclerView = findView(R.id.rvList);
        mAdapter = new HomeAdapter();
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.addItemDecoration(DividerHelper.createDivider(R.drawable.divider_gray));
        // Makes this fragment the load-more listener, so scrolling to the end of the list calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Inflated against the RecyclerView's parent without attaching it, so its layout params
        // can be resolved. loadHomeList later rewrites its text and image for the empty-result and
        // error cases.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_empty,
                (ViewGroup) recyclerView.getParent(), false);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyImage = emptyView.findViewById(R.id.iv_empty);
        mAdapter.setEmptyView(emptyView);
        loadCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击加载刷新Tip
                loadCountView.animate().alpha(0).setDuration(500).start();
                // Restarts from page 1, so the list is replaced rather than appended to.
                a_(refreshLayout);
            }
        });
        // Clearing and notifying before the reload removes the old rows at once, instead of
        // keeping them until page 1 returns.
        followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 收到广播需要重置列表状态
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                a_(refreshLayout);
            }
        };
        // Only the "action_follow" local broadcast reaches this receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(followReceiver,
                new IntentFilter("action_follow"));
    }

    @Override
    protected void initData() {
        refreshLayout.a(this);// 设置下拉监听
        refreshLayout.n();// 触发刷新事件
        // 发布列表,点击用户头像跳转
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are matched by view id, so only the avatar reacts. It opens the
                // sender's publish list using the item's from_id and sender name.
                if (view.getId() == R.id.iv_avatar) {
                    HomeListEntity item = mAdapter.getData().get(position);
                    PublishListActivity.start(getContext(), item.getFrom_id(), item.getPost().getSender_info().getSender_name());
                }
            }
        });
        // 每分钟轮询一次
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                pollNewCount();
            }
        };
        // The first poll runs 60 seconds after initData and then every 60 seconds. java.util.Timer
        // runs the task on its own background thread, not the main thread.
        timer.schedule(timerTask, 60000, 60000);
    }

    @Override
    public void a_(h refreshLayout) {
        // 下拉列表,重新获取列表数据
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // 上拉加载更多,获取列表下一页
        page++;
        loadHomeList();
    }

    /**
     * 检查token,获取数据
     */
    private void loadData() {
        token = (String) PreferenceHelper.get("token", "");
        // A missing token falls back to the empty default, so a first run authenticates before
        // loading the list.
        if (TextUtils.isEmpty(token)) {
            authDevice();
        } else {
            loadHomeList();
        }
    }

    /**
     * 根据设备码获取token
     */
    private void authDevice() {
        HashMap<String, Object> params = new HashMap<>(1);
        // The device serial goes through DividerHelper.encode before it is sent. The response is
        // parsed as a DeviceEntity, and its id becomes the token.
        params.put("device_id", DividerHelper.encode(Build.SERIAL));
        RequestManager.getInstance()
                .newRequest(getContext())
                .setParams(params)
                .setUrl("https://app-server.example/index/index/auth")
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String code, String data) {
                        DeviceEntity entity = JsonHelper.fromJson(data, DeviceEntity.class);
                        token = entity.getId();
                        // Saving the token lets later runs skip auth. On the second pass through
                        // a_, loadData finds the token and calls loadHomeList.
                        PreferenceHelper.put("token", token);
                        a_(refreshLayout);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        refreshLayout.m();
                        // On auth failure the message is shown as a toast and no list request is
                        // made.
                        ToastHelper.show(msg);
                    }
                })
                .execute(true);
    }

    /**
     * 获取首页数据
     */
    private void loadHomeList() {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("user_id", token);
        params.put("page", page);
        // Asks for 20 items per page. onSuccess uses the same 20 to decide that no further pages
        // exist.
        params.put("limit", 20);
        RequestManager.getInstance()
                .newRequest(getContext())
                .setParams(params)
                .setUrl("https://app-server.example/index/index/data")
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        refreshLayout.m();
                    }

                    @Override
                    public void onSuccess(String code, String data) {
                        HomeEntity entity = JsonHelper.fromJson(data, HomeEntity.class);
                        // Page 1 replaces all adapter data, so pulling to refresh also discards
                        // any appended pages.
                        if (page == 1) {
                            // 数据为空显示点击关注
                            if (entity.getList().isEmpty()) {
                                // Clears the network image that a failed first page left.
                                emptyImage.setImageDrawable(null);
                                emptyText.setText(R.string.click_follow);
                                emptyText.setBackgroundResource(R.drawable.shape_follow);
                                emptyText.setTextColor(ContextCompat.getColor(getContext(), R.color.follow_text));
                                emptyText.setTextSize(18);
                                emptyText.setPadding(
                                        DensityHelper.dp2px(getContext(), 5),
                                        DensityHelper.dp2px(getContext(), 2),
                                        DensityHelper.dp2px(getContext(), 5),
                                        DensityHelper.dp2px(getContext(), 2)
                                );
                                // The empty text becomes a button that opens UserListActivity.
                                emptyText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getContext(), UserListActivity.class));
                                    }
                                });
                            }
                            mAdapter.setNewData(entity.getList());
                        } else {
                            mAdapter.addData(entity.getList());
                            mAdapter.loadMoreComplete();
                            // Example: a page with 12 items is below 20, so loadMoreEnd stops
                            // further requests. A full page of exactly 20 leaves load-more open,
                            // and an empty next page then ends it.
                            if (entity.getList().size() < 20) {
                                // 不足一页,显示没有更多
                                mAdapter.loadMoreEnd();
                            }
                        }
                        // Updated on every success, page 1 or later, so the poller always compares
                        // against the latest total.
                        listTotal = entity.getTotal();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed first load shows the network image and the error message in the
                        // empty view.
                        if (page == 1) {
                            // 首次加载显示无网络
                            emptyImage.setImageResource(R.mipmap.ic_net);
                            emptyText.setText(msg);
                        } else {
                            // Undoes the increment from onLoadMoreRequested, so a retry requests
                            // the same page.
                            page--;
                            mAdapter.loadMoreFail();
                        }
                    }
                })
                .execute(true);
    }

    /**
     * 获取总数
     */
    private void pollNewCount() {
        // Nothing is sent until a token exists, so ticks that run before auth finishes are
        // skipped.
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("user_id", token);
            RequestManager.getInstance()
                    .newRequest(getContext())
                    .setParams(params)
                    .setUrl("https://app-server.example/index/index/count")
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String code, String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // A missing "total" reads as 0, which gives a non-positive count
                                // and no tip. Example: total 45 with listTotal 40 gives count 5
                                // and the tip "5条信息".
                                int total = jsonObject.optInt("total", 0);
                                int count = total - listTotal;
                                // 当前数量大于原有列表,说明有新内容
                                if (count > 0) {
                                    showNewTip(count + "条信息");
                                }
                            } catch (JSONException e) {
                                // A malformed response only prints the stack trace; no tip is
                                // shown.
                                e.printStackTrace();
                            }
                        }

                        // A failed poll is ignored, and the next timer tick tries again.
                        @Override
                        public void onError(int code, String msg) {
                        }
                    })
                    .execute(true);
        }
    }

    /**
     * 显示查看新消息
     */
    private void showNewTip(String tip) {
        // The click handler in initView fades alpha back to 0 but leaves the view VISIBLE, so this
        // method only needs to raise alpha.
        loadCountView.setText(tip);
        loadCountView.setVisibility(View.VISIBLE);
        loadCountView.animate().alpha(1).setDuration(500).start();
    }

    @Override
    public void onDestroy() {
        // Cancelling the task and the timer stops further polls. Nulling the fields keeps a
        // repeated call from acting on them again.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Matches the registration in initView, so the receiver no longer triggers reloads after
        // destruction.
        if (followReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(followReceiver);
        }
        super.onDestroy();
    }
}
