/*
 * Stand-in for the refresh layout library, which no registry serves under these names: only what
 * this app calls, under the names it uses.
 */
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.ColorRes;

/**
 * The refresh layout, as the header creator sees it. What l, j and h switch cannot be read from the
 * app: the layout keeps their values and nothing else reads them.
 */
public interface h {
    h l(boolean enabled);

    h j(boolean enabled);

    h h(boolean enabled);

    /**
     * The header's colours: its background, then its text.
     */
    h c(@ColorRes int... colorResIds);
}
