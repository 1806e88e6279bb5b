/*
 * Opens MainActivity against the test backend with a signed-in user following given accounts, and
 * drives HomeFragment's feed through view types, paging, pull-to-refresh, a failed page and its
 * retry, a first-page error, the new-post tip, following from the users list, and taps on avatars
 * and photos. openFeed waits until the adapter holds the expected number of rows and returns its
 * data list, which later waits watch grow. footer binds the list's last row to bring on the next
 * page, and position finds a post by id, so asserts don't depend on where each post sits in the
 * feed.
 */
package com.welderia.coin360.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;
import com.welderia.coin360.adapter.HomeAdapter;
import com.welderia.coin360.entity.HomeListEntity;
import com.welderia.coin360.helper.PreferenceHelper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {
    private MainActivity activity;
    private RecyclerView list;

    /**
     * Later waits read the returned list's size, so they rely on it being the list the adapter
     * keeps adding pages to.
     */
    private List<HomeListEntity> openFeed(final int rows) throws Exception {
        activity = launch(MainActivity.class);
        list = activity.findViewById(R.id.rvList);
        final HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == rows);
        return adapter.getData();
    }

    private TextView footer() throws Exception {
        return (TextView) row(list, list.getAdapter().getItemCount() - 1);
    }

    /**
     * Throws rather than returning -1 so a missing post fails with its id.
     */
    private int position(long postId) {
        List<HomeListEntity> data = ((HomeAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPost_id() == postId) {
                return i;
            }
        }
        throw new AssertionError("post " + postId + " not shown");
    }

    @Test
    public void feedShowsEachPostTypeInItsLayout() throws Exception {
        signInFollowing(1001, 1002, 1003);
        openFeed(20);
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        // Three followed accounts give 20 posts covering nine distinct view types.
        assertEquals(9, types.size());

        // Post 23 is a quote: its row shows the quoting text, the quoted text with its prefix,
        // author name, handle, remark name and formatted time.
        View quote = row(list, position(23));
        assertEquals("值得关注", ((TextView) quote.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("原文：链上数据更新", ((TextView) quote.findViewById(R.id.tv_quote_content)).getText().toString());
        assertEquals("Market Notes", ((TextView) quote.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("@marketnotes", ((TextView) quote.findViewById(R.id.tv_screen_name)).getText().toString());
        assertEquals("行情笔记", ((TextView) quote.findViewById(R.id.tv_remark_name)).getText().toString());
        assertEquals("2026-12-03 11:00", ((TextView) quote.findViewById(R.id.tv_time)).getText().toString());

        // Posts 17 and 18 carry four and five photos: four are laid out in 2 columns, five in 3.
        RecyclerView four = row(list, position(17)).findViewById(R.id.rv_photo);
        assertEquals(2, ((GridLayoutManager) four.getLayoutManager()).getSpanCount());
        assertEquals(4, four.getAdapter().getItemCount());
        RecyclerView five = row(list, position(18)).findViewById(R.id.rv_photo);
        assertEquals(3, ((GridLayoutManager) five.getLayoutManager()).getSpanCount());
        assertEquals(5, five.getAdapter().getItemCount());
    }

    @Test
    public void pullReloadsAndScrollingLoadsTheShortLastPage() throws Exception {
        signInFollowing(1001, 1002, 1003);
        List<HomeListEntity> data = openFeed(20);
        // Binding the footer brings on page two, which adds only 4 posts, 24 in all, after which
        // the footer shows the no-more text.
        footer();
        waitFor(() -> data.size() == 24);
        assertEquals("没有更多了", footer().getText().toString());

        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        // Laid out first so the refresh layout has a size to measure the drag against.
        layout(refresh);
        long now = SystemClock.uptimeMillis();
        // Presses at y 100 and drags to 400, a 300-pixel pull, then releases.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 200, 400, 0));
        // The header shows the app name while refreshing, and the reload cuts the list back to the
        // first 20.
        assertEquals("Coin360", ((TextView) refresh.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, refresh.getChildAt(0).getVisibility());
        waitFor(() -> ((HomeAdapter) list.getAdapter()).getData().size() == 20);
    }

    @Test
    public void failedPageRollsBackAndRetriesTheSamePage() throws Exception {
        signInFollowing(1001, 1002, 1003);
        List<HomeListEntity> data = openFeed(20);
        // With the network off the next-page request fails and the footer turns into the retry
        // text.
        setNetwork(false);
        footer();
        waitFor(() -> "加载失败，点击重试".contentEquals(footer().getText()));
        setNetwork(true);
        // Retrying after reconnecting reaches 24, so the failed page was neither skipped nor
        // counted as loaded.
        footer().performClick();
        footer();
        waitFor(() -> data.size() == 24);
    }

    @Test
    public void firstPageErrorShowsNetworkMessage() throws Exception {
        // An unknown token makes the first page fail, so the empty view shows the message and its
        // error image.
        PreferenceHelper.put("token", "unknown");
        activity = launch(MainActivity.class);
        waitFor(() -> activity.findViewById(R.id.tv_empty) != null
                && "设备未授权".contentEquals(((TextView) activity.findViewById(R.id.tv_empty)).getText()));
        ImageView image = activity.findViewById(R.id.iv_empty);
        assertEquals(0xFFD83A34, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(40, 40));
    }

    @Test
    public void risingCountShowsTipThatReloads() throws Exception {
        signInFollowing(1001);
        openFeed(9);
        // Reads the private timerTask to run single polls by hand instead of waiting on the timer.
        Field field = HomeFragment.class.getDeclaredField("timerTask");
        field.setAccessible(true);
        TimerTask poll = (TimerTask) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.layout_container));
        final TextView tip = activity.findViewById(R.id.tv_load_count);
        poll.run();
        // The sleep lets the poll's request finish, and waitFor(true) runs what it posted to the
        // main thread before the tip is checked.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(View.GONE, tip.getVisibility());

        // A new post by a followed account makes the next poll's count rise by one, which shows
        // the tip.
        long added = backend.addPost(1001, "新消息");
        poll.run();
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("1条信息", tip.getText().toString());
        // Tapping the tip reloads the feed, so the new post comes first.
        tip.performClick();
        waitFor(() -> ((HomeAdapter) list.getAdapter()).getData().get(0).getPost_id() == added);
    }

    @Test
    public void followInUsersListReloadsFeed() throws Exception {
        // Following only 1001 gives 9 posts; the users list shows 4 accounts.
        signInFollowing(1001);
        openFeed(9);
        UserListActivity users = launch(UserListActivity.class);
        RecyclerView userList = users.findViewById(R.id.rvList);
        waitFor(() -> userList.getAdapter().getItemCount() == 4);
        ((Switch) row(userList, 3).findViewById(R.id.follow_switch)).performClick();
        waitFor(() -> {
            List<HomeListEntity> now = ((HomeAdapter) list.getAdapter()).getData();
            return now.size() == 11 && now.get(0).getFrom_id() == 1004;
        });
    }

    @Test
    public void avatarAndPhotoTapsOpenPostsAndViewer() throws Exception {
        signInFollowing(1001, 1002, 1003);
        openFeed(20);
        View first = row(list, 0);
        // The first row's author is 1003, so the avatar tap must open that account's posts with
        // its id and name.
        tap(list, first.findViewById(R.id.iv_avatar));
        Intent posts = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishListActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(1003, posts.getLongExtra("user_id", 0));
        assertEquals("Chain Watch", posts.getStringExtra("name"));

        // Post 20 has a single photo, so its tap passes index 0 and a one-image list.
        row(list, position(20)).findViewById(R.id.iv_photo).performClick();
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, single.getIntExtra("index", -1));
        assertEquals(1, single.getStringArrayListExtra("images").size());

        RecyclerView grid = row(list, position(18)).findViewById(R.id.rv_photo);
        // Laid out at width 400 so the grid has created its cells before one is picked by
        // position.
        layout(grid, 400);
        grid.getLayoutManager().findViewByPosition(2).performClick();
        Intent cell = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), cell.getComponent().getClassName());
        assertEquals(2, cell.getIntExtra("index", -1));
        assertTrue(cell.getStringArrayListExtra("images").get(2).endsWith("photo3.png"));
        // Each tap started exactly one activity, so none is left queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
