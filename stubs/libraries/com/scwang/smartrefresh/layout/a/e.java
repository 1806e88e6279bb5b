/*
 * Stand-in for the refresh layout library, which no registry serves under these names: only what
 * this app calls, under the names it uses.
 */
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.ColorInt;

/**
 * A refresh header: a view shown above the content while refreshing.
 */
public interface e {
    /**
     * The background colour, then the text colour.
     */
    void setColors(@ColorInt int... colors);
}
