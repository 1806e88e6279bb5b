package com.welderia.coin360.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;
import com.welderia.coin360.helper.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startSignsInAndShowsFollowPromptForEmptyFeed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.layout_container));

        waitFor(() -> !PreferenceHelper.getString("token", "").isEmpty());
        waitFor(() -> activity.getString(R.string.click_follow).contentEquals(
                ((TextView) activity.findViewById(R.id.tv_empty)).getText()));
        ((TextView) activity.findViewById(R.id.tv_empty)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
    }
}
