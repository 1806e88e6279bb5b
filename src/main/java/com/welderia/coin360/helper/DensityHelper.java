/*
 * Converts sizes to pixels for the current display: dp by the screen density, and the theme's
 * action bar height.
 */
package com.welderia.coin360.helper;

import android.content.Context;
import android.util.TypedValue;

import com.welderia.coin360.R;

public class DensityHelper {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 4 dp at density
        // 2.625 is 10.5, plus 0.5 gives 11 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The toolbar row's height: the theme's actionBarSize in pixels.
     */
    public static int getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }
}
