package com.welderia.coin360.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;
import com.welderia.coin360.adapter.PublishAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishListActivityTest extends AppTestBase {

    private PublishListActivity open(long userId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishListActivity.class)
                .putExtra("user_id", userId).putExtra("name", name);
        return launch(PublishListActivity.class, intent);
    }

    private static int emptyColor(PublishListActivity activity) {
        ImageView image = activity.findViewById(R.id.iv_empty);
        return image.getDrawable() == null ? 0 : ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(40, 40);
    }

    @Test
    public void showsTheAccountsPostsNewestFirstAndBackCloses() throws Exception {
        PublishListActivity activity = open(1003, "Market Notes");
        assertEquals("Market Notes", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rvList);
        PublishAdapter adapter = (PublishAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals(24, adapter.getData().get(0).getId());
        assertEquals(7, list.getAdapter().getItemViewType(0));
        TextView footer = (TextView) row(list, 6);
        assertEquals("没有更多了", footer.getText().toString());

        tapNavigation(activity.getToolbar());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAndFailedFirstPagesShowTheirImages() throws Exception {
        final PublishListActivity empty = open(9999, "nobody");
        waitFor(() -> emptyColor(empty) == 0xFFF2A81D);
        setNetwork(false);
        PublishListActivity failed = open(1003, "Market Notes");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFD83A34, emptyColor(failed));
        assertEquals("当前网络不可用!", ((TextView) failed.findViewById(R.id.tv_empty)).getText().toString());
    }
}
