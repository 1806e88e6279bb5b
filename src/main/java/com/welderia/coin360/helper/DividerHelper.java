/*
 * Builds RecyclerView decorations: even gaps between the cells of a post's image grid, and a
 * drawable line under each list row. It also holds encode, an MD5-to-hex helper that shares no
 * state with the decorations.
 */
package com.welderia.coin360.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welderia.coin360.R;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DividerHelper {

    /**
     * Spacing of the image grid: 2 columns for four images, else 3, as the adapters lay it out.
     */
    public static RecyclerView.ItemDecoration createDivider(Context context, int imageCount) {
        final int spanCount = imageCount == 4 ? 2 : 3;
        final int spacing = DensityHelper.dp2px(context, 4);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position % spanCount;
                // Each cell gives up the same total inset, so every gap between cells is spacing
                // wide. With spacing 10 and 3 columns (integer division), the columns get
                // left/right 0/7, 3/4 and 6/0. Neighbours add up to 7+3=10 and 4+6=10.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Only rows after the first get a top gap. With 3 columns, positions 0 to 2 get 0
                // and position 3 gets spacing.
                outRect.top = position >= spanCount ? spacing : 0;
            }
        };
    }

    /**
     * A list divider under each row, as high as the drawable.
     */
    public static RecyclerView.ItemDecoration createDivider(@DrawableRes final int drawableId) {
        return new RecyclerView.ItemDecoration() {
            // The drawable is loaded on first use from the list's context, because the factory
            // gets no Context, and then kept for every later call.
            private Drawable divider;

            private Drawable getDivider(RecyclerView parent) {
                if (divider == null) {
                    divider = ContextCompat.getDrawable(parent.getContext(), drawableId);
                }
                return divider;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The bottom offset reserves exactly the strip that onDraw paints under each
                // child.
                outRect.set(0, 0, 0, getDivider(parent).getIntrinsicHeight());
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                Drawable drawable = getDivider(parent);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The line starts at the child's bottom edge and spans between the list's
                    // paddings, inside the gap reserved above.
                    int top = child.getBottom();
                    drawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                            top + drawable.getIntrinsicHeight());
                    drawable.draw(c);
                }
            }
        };
    }

    public static RecyclerView.ItemDecoration getDefaultDivider() {
        return createDivider(R.drawable.divider_gray);
    }

    /**
     * MD5 of the value as 32 lower-case hex digits: stable, and the raw value is not sent.
     */
    public static String encode(String value) {
        try {
            // UTF-8 fixes the bytes, so the same string gives the same digest on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            // The sign argument 1 makes the number positive, and %032x pads leading zeros. A
            // digest whose first byte is 0x0a therefore still starts with "0a", and the result is
            // always 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is treated as impossible rather
            // than returned to callers.
            throw new AssertionError(e);
        }
    }
}
