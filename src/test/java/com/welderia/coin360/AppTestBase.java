package com.welderia.coin360;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.welderia.coin360.helper.PreferenceHelper;
import com.welderia.coin360.http.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, reset to its seed for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;
    private NetworkInfo network;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.reset();
        network = connectivity().getActiveNetworkInfo();
    }

    /**
     * Closes what the test opened, so no answer or timer of it reaches the next test.
     */
    @After
    public void closeActivities() {
        setNetwork(true);
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, null);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected void setNetwork(boolean available) {
        shadowOf(connectivity()).setActiveNetworkInfo(available ? network : null);
    }

    /**
     * Signs a device in over HTTP, follows the accounts and stores the token as the app does.
     */
    protected static String signInFollowing(long... accounts) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", "test-device");
        String token = call("https://app-server.example/index/index/auth", params).getJSONObject("data").getString("id");
        for (long account : accounts) {
            params.put("user_id", token);
            params.put("twitter_user_id", account);
            call("https://service.example/index/index/follow", params);
        }
        PreferenceHelper.put("token", token);
        return token;
    }

    private static JSONObject call(String url, Map<String, Object> params) throws Exception {
        String envelope = HttpUtil.request(RuntimeEnvironment.getApplication(), HttpUtil.HttpMethod.POST, url, params, null);
        return new JSONObject(new JSONObject(envelope).getString("data"));
    }

    /**
     * Runs the main looper until the condition holds: requests finish on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /**
     * Lays the view out 480 pixels wide, so a list binds every row that fits the height.
     */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    public static void layout(View view) {
        layout(view, 800);
    }

    /**
     * Lays the list out tall enough for all rows and returns the row at the position.
     */
    public static View row(RecyclerView list, int position) {
        layout(list, 40000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps the toolbar's navigation button, the back arrow.
     */
    public static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * A finger down and up on the centre of target, sent to the view that holds it.
     */
    public static void tap(View parent, View target) {
        int[] parentAt = new int[2];
        int[] targetAt = new int[2];
        parent.getLocationInWindow(parentAt);
        target.getLocationInWindow(targetAt);
        float x = targetAt[0] - parentAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - parentAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
