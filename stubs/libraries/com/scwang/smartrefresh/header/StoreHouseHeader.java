/*
 * Stand-in for the refresh layout library, which no registry serves under these names: only what
 * this app calls, under the names it uses.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.e;

/**
 * A header that shows its text while refreshing.
 */
public class StoreHouseHeader extends TextView implements e {

    public StoreHouseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(20);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public StoreHouseHeader a(String text) {
        setText(text);
        return this;
    }

    @Override
    public void setColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }
}
