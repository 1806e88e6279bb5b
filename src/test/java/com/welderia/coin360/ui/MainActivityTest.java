/*
 * Checks MainActivity's start state and drawer entries, that recreation keeps a single restored
 * HomeFragment, first sign-in of a new device and the follow prompt on its empty feed, and the
 * back key closing the drawer before needing two presses to exit.
 */
package com.welderia.coin360.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;
import com.welderia.coin360.helper.DividerHelper;
import com.welderia.coin360.helper.PreferenceHelper;
import com.welderia.coin360.http.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTitleFeedAndDrawerEntries() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        assertEquals("币讯", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof HomeFragment);
        // Each drawer entry must start its own screen, read from the next started activity.
        activity.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_follow).performClick();
        assertEquals(UserListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreationKeepsTheRestoredFeedFragment() {
        // After setup and recreate only one fragment exists, so the restored HomeFragment is not
        // joined by a second one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof HomeFragment);
        // Finishes before pausing, stopping and destroying so teardown runs in lifecycle order.
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void newDeviceSignsInAndEmptyFeedPromptsToFollow() throws Exception {
        final MainActivity activity = launch(MainActivity.class);
        // With no followed accounts the empty view shows the follow prompt once sign-in and the
        // first page are done.
        waitFor(() -> activity.findViewById(R.id.tv_empty) != null && activity.getString(R.string.click_follow)
                .contentEquals(((TextView) activity.findViewById(R.id.tv_empty)).getText()));
        HashMap<String, Object> params = new HashMap<>();
        // Builds the same device id the app sent, so asking the auth endpoint again returns the
        // stored 32-character token.
        params.put("device_id", DividerHelper.encode(Build.SERIAL));
        String token = PreferenceHelper.getString("token", "");
        assertEquals(32, token.length());
        assertTrue(HttpUtil.request(activity, HttpUtil.HttpMethod.POST,
                "https://app-server.example/index/index/auth", params, null).contains(token));

        ((TextView) activity.findViewById(R.id.tv_empty)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenNeedsTwoQuickPresses() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        layout(drawer);
        // Opens without animation, so the drawer is open at once.
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it and shows no toast.
        activity.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Thirty steps of 40 ms, 1.2 seconds in all, advance the main looper and drive the
        // drawer's closing scroll.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // The first back with the drawer shut shows the exit toast and keeps the activity; a
        // second press right after finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
