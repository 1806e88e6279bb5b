/*
 * Opens ImageViewerActivity on three images starting at the second and checks the page counter, a
 * two-finger zoom and that a single tap closes it. touch builds a MotionEvent with one pointer per
 * coordinate pair, and scale reads the horizontal scale of the image matrix so zoom can be
 * compared with the fitted state.
 */
package com.welderia.coin360.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welderia.coin360.AppTestBase;
import com.welderia.coin360.R;
import com.welderia.coin360.uc.PinchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImageViewerActivityTest extends AppTestBase {

    /**
     * Pointers take ids 0, 1, … in pair order; pressure and size are set to 1 and the trailing
     * arguments (meta state, buttons, precision, device, edge flags, source, flags) are plain
     * defaults.
     */
    private static MotionEvent touch(long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(PinchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void countsPagesZoomsWithTwoFingersAndClosesOnTap() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("https://service.example/images/photo1.png",
                "https://service.example/images/photo2.png", "https://service.example/images/photo3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("index", 1).putStringArrayListExtra("images", images);
        ImageViewerActivity activity = launch(ImageViewerActivity.class, intent);
        TextView count = activity.findViewById(R.id.tv_count);
        // Index 1 shows as 2/3, so the counter is one-based.
        assertEquals("2/3", count.getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_image);
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());

        layout(activity.getWindow().getDecorView());
        // Takes the pager's last child as the view of the third image.
        final PinchImageView image = (PinchImageView) pager.getChildAt(pager.getChildCount() - 1);
        // Waits until the 160-pixel-wide image is in place, then lays out again so the matrix fits
        // the real image before fitted is read.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 160);
        layout(activity.getWindow().getDecorView());
        float fitted = scale(image);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 140, 400));
        // The shifted index marks the second finger as pointer 1 going down.
        image.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 400, 340, 400));
        for (int i = 1; i <= 6; i++) {
            // Fingers start 200 apart at x 140 and 340 and spread 20 each per move; after six
            // moves they sit at 20 and 460, 440 apart, 2.2 times the start.
            image.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 140 - 20 * i, 400, 340 + 20 * i, 400));
        }
        image.dispatchTouchEvent(touch(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 400, 460, 400));
        image.dispatchTouchEvent(touch(t, t + 210, MotionEvent.ACTION_UP, 20, 400));
        assertTrue(scale(image) > fitted * 1.5f);

        t = SystemClock.uptimeMillis();
        // A 50 ms tap without movement must close the viewer.
        image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 200, 400));
        image.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, 200, 400));
        assertTrue(activity.isFinishing());
    }
}
