/*
 * Stand-in for the refresh layout library, which no registry serves under these names: only what
 * this app calls, under the names it uses.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * Creates the header of each new refresh layout.
 */
public interface b {
    e a(Context context, h layout);
}
