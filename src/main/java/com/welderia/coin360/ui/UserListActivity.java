/*
 * Followed-user screen with a search box built into the toolbar, paged loading and a follow switch
 * on each row. loadUsers fetches pages of 20 using the stored token, shows them, and appends every
 * loaded item to userList. afterTextChanged filters that list locally while a query is typed and
 * restores it when the query is cleared. toggleFollow calls the follow or unfollow endpoint by the
 * row's is_attention flag, flips the flag on success and broadcasts "action_follow". The search
 * view's LINE and SEARCH states show and hide the text box, and that visibility decides what back
 * and navigation do.
 */
package com.welderia.coin360.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.coin360.R;
import com.welderia.coin360.adapter.FollowUserAdapter;
import com.welderia.coin360.entity.FollowUserEntity;
import com.welderia.coin360.helper.DensityHelper;
import com.welderia.coin360.helper.DividerHelper;
import com.welderia.coin360.helper.PreferenceHelper;
import com.welderia.coin360.helper.ToastHelper;
import com.welderia.coin360.http.JsonHelper;
import com.welderia.coin360.http.RequestManager;
import com.welderia.coin360.http.ResponseCallback;
import com.welderia.coin360.uc.DribSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserListActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private FollowUserAdapter adapter;
    private TextView emptyText;
    private ImageView emptyImage;
    private EditText searchEdit;
    private DribSearchView searchView;

    /**
     * Every item loaded so far, in page order; it is the pool searched by afterTextChanged and is
     * only ever added to, even while the adapter shows filtered results.
     */
    private List<FollowUserEntity> userList = new ArrayList<>();
    /**
     * Starts at 1 so the load in onCreate asks for the first page; onLoadMoreRequested raises it
     * and onError lowers it again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_users;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so its layout params come from lp below: full width and
        // action-bar height.
        View searchLayout = getLayoutInflater().inflate(R.layout.layout_search, null);
        searchEdit = searchLayout.findViewById(R.id.edt_search);
        searchView = searchLayout.findViewById(R.id.dribSearchView);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityHelper.getActionBarSize(this));
        getToolbar().addView(searchLayout, lp);
        recyclerView = findViewById(R.id.rvList);
        adapter = new FollowUserAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(DividerHelper.createDivider(R.drawable.divider_1px));
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyText = empty.findViewById(R.id.tv_empty);
        emptyImage = empty.findViewById(R.id.iv_empty);
        adapter.setEmptyView(empty);
        adapter.setListener(new FollowUserAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View switchView, int position) {
                toggleFollow(switchView, position);
            }
        });
        // 取消条目变化动画
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Without change animations, notifyItemChanged in toggleFollow redraws the switch row in
        // place instead of cross-fading it.
        animator.setSupportsChangeAnimations(false);

        searchEdit.addTextChangedListener(this);
        adapter.openLoadAnimation(5);
        adapter.setOnLoadMoreListener(this, recyclerView);
        searchView.setOnClickSearchListener(new DribSearchView.OnClickSearchListener() {
            @Override
            public void onClickSearch() {
                searchView.changeToLine();
            }
        });
        searchView.setOnChangeListener(new DribSearchView.OnChangeListener() {
            @Override
            public void onChange(DribSearchView.State mode) {
                // LINE shows and focuses the text box and forces the soft keyboard open; SEARCH
                // hides the box, and that visibility is what closeSearchOrFinish checks.
                switch (mode) {
                    case LINE:
                        searchEdit.setVisibility(View.VISIBLE);
                        searchEdit.setFocusable(true);
                        searchEdit.setFocusableInTouchMode(true);
                        searchEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                        break;
                    case SEARCH:
                        searchEdit.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Navigation and the back button both go through closeSearchOrFinish. The first press
        // collapses an open search and the next one leaves the screen.
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchOrFinish();
            }
        });
        // The dialog shown here is dismissed in the request's onStart.
        showLoading();
        loadUsers();
    }

    private void closeSearchOrFinish() {
        if (searchEdit.getVisibility() == View.VISIBLE) {
            searchView.changeToSearch();
        } else {
            finish();
        }
    }

    private void loadUsers() {
        HashMap<String, Object> params = new HashMap<>(1);
        // The account token stored in preferences is sent as user_id; an empty string goes out if
        // none is stored.
        params.put("user_id", PreferenceHelper.getString("token", ""));
        params.put("page", page);
        params.put("limit", 20);
        RequestManager.getInstance().newRequest(this).setUrl("https://service.example/index/index/getTwitterUser")
                .setParams(params)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        List<FollowUserEntity> list = JsonHelper.fromJsonList(data, FollowUserEntity.class);
                        // On page 1 the empty icon is set only when nothing came back, and a page
                        // under 20 turns load-more off at once. Later pages end load-more when
                        // short and otherwise mark it complete.
                        if (page == 1) {
                            if (list.isEmpty()) {
                                emptyImage.setImageResource(R.mipmap.ic_empty);
                            }
                            adapter.setNewData(list);
                            if (list.size() < 20) {
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            adapter.addData(list);
                            if (list.size() < 20) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                        // userList grows with every successful page, so search covers all pages
                        // loaded so far.
                        userList.addAll(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The empty view shows the error on any failure. Only a failed later page
                        // rolls page back and marks load-more failed, so the next request repeats
                        // that page.
                        emptyImage.setImageResource(R.mipmap.ic_net);
                        emptyText.setText(msg);
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                }).execute(true);
    }

    private void toggleFollow(final View switchView, final int position) {
        // The switch is disabled when the request is built and re-enabled in the callback's
        // onStart.
        switchView.setEnabled(false);
        final FollowUserEntity userEntity = adapter.getItem(position);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("user_id", PreferenceHelper.getString("token", ""));
        params.put("twitter_user_id", userEntity.getId());
        RequestManager.getInstance().newRequest(this)
                .setUrl(1 == userEntity.getIs_attention() ? "https://service.example/index/index/unfollow"
                        : "https://service.example/index/index/follow")
                .setParams(params)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onStart() {
                        switchView.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(String msg, String data) {
                        ToastHelper.show(msg);
                        // The flag flips 1 to 0 and any other value to 1, matching the endpoint
                        // chosen above.
                        userEntity.setIs_attention(1 == userEntity.getIs_attention() ? 0 : 1);
                        adapter.notifyItemChanged(position);
                        // HomeFragment listens for this to reload the feed.
                        LocalBroadcastManager.getInstance(UserListActivity.this).sendBroadcast(new Intent("action_follow"));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastHelper.show(msg);
                    }
                })
                .execute(true);
    }


    @Override
    public void onLoadMoreRequested() {
        page++;
        loadUsers();
    }

    @Override
    public void onBackPressed() {
        closeSearchOrFinish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Matching uses String.contains on name or screen_name, so it is case-sensitive: "bit"
        // matches "bitcoin" but not "Bitcoin". Load-more is off while filtered, and typing before
        // any users have loaded changes nothing.
        if (!TextUtils.isEmpty(s)) {
            if (!userList.isEmpty()) {
                String queryWords = s.toString();
                List<FollowUserEntity> queryResult = new ArrayList<>();
                for (FollowUserEntity userEntity : userList) {
                    if (userEntity.getName().contains(queryWords) || userEntity.getScreen_name().contains(queryWords)) {
                        queryResult.add(userEntity);
                    }
                }
                adapter.setNewData(queryResult);
                adapter.setEnableLoadMore(false);
            }
        } else {
            // Clearing the query restores every loaded user and turns load-more back on, unless a
            // short page (under 20 a page) showed that the end was reached.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.addData(userList);
            // Load-more returns only if every page so far was full: at page 3, 60 users enable it,
            // while 52 (a last page of 12) keep it off.
            adapter.setEnableLoadMore(userList.size() >= page * 20);
        }
    }
}
