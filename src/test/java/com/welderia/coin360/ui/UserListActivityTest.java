package com.welderia.coin360.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;
import com.welderia.coin360.adapter.FollowUserAdapter;
import com.welderia.coin360.uc.DribSearchView;
import com.welderia.coin360.uc.LoadingDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserListActivityTest extends AppTestBase {
    private UserListActivity activity;
    private RecyclerView list;
    private FollowUserAdapter adapter;

    private void open() throws Exception {
        activity = launch(UserListActivity.class);
        list = activity.findViewById(R.id.rvList);
        adapter = (FollowUserAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 4);
    }

    private Switch followSwitch(int position) {
        return row(list, position).findViewById(R.id.follow_switch);
    }

    private boolean loadingShown() {
        return activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof LoadingDialogFragment);
    }

    @Test
    public void listsAccountsWithTheirFollowState() throws Exception {
        signInFollowing(1002);
        open();
        waitFor(() -> !loadingShown());
        View second = row(list, 1);
        assertEquals("Chain Watch", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("链上观察", ((TextView) second.findViewById(R.id.tv_remark_name)).getText().toString());
        assertEquals("@chainwatch", ((TextView) second.findViewById(R.id.tv_screen_name)).getText().toString());
        assertTrue(followSwitch(1).isChecked());
        assertFalse(followSwitch(0).isChecked());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void followSwitchFlipsOnSuccessAndKeepsOnError() throws Exception {
        signInFollowing();
        open();
        followSwitch(3).performClick();
        waitFor(() -> adapter.getItem(3).getIs_attention() == 1);
        assertEquals("已关注 Quiet Miner", ShadowToast.getTextOfLatestToast());
        assertTrue(followSwitch(3).isChecked());
        followSwitch(3).performClick();
        waitFor(() -> adapter.getItem(3).getIs_attention() == 0);
        assertEquals("已取消关注 Quiet Miner", ShadowToast.getTextOfLatestToast());

        backend.reset();
        followSwitch(3).performClick();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter.getItem(3).getIs_attention());
    }

    @Test
    public void failedPageRollsBackAndRetriesTheSamePage() throws Exception {
        for (int i = 0; i < 17; i++) {
            backend.addAccount("Extra " + i);
        }
        activity = launch(UserListActivity.class);
        list = activity.findViewById(R.id.rvList);
        adapter = (FollowUserAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 20);
        setNetwork(false);
        waitFor(() -> "加载失败，点击重试".contentEquals(((TextView) row(list, 20)).getText()));
        setNetwork(true);
        row(list, 20).performClick();
        row(list, 20);
        waitFor(() -> adapter.getData().size() == 21);
    }

    @Test
    public void searchFiltersLoadedUsersAndBackClosesItFirst() throws Exception {
        open();
        DribSearchView search = activity.findViewById(R.id.dribSearchView);
        EditText input = activity.findViewById(R.id.edt_search);
        long now = SystemClock.uptimeMillis();
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(input.hasFocus());

        input.setText("Chain");
        assertEquals(1, adapter.getData().size());
        input.setText("quiet");
        assertEquals("Quiet Miner", adapter.getData().get(0).getName());
        input.setText("");
        assertEquals(4, adapter.getData().size());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, input.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
