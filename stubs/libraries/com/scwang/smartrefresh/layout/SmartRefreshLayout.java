/*
 * Stand-in for the refresh layout library, which no registry serves under these names: only what
 * this app calls, under the names it uses.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;

/**
 * Holds one content view. Pulling the content down while it is at its top, or n(), starts a
 * refresh: the header from the registered creator shows above the content and the listener is
 * told; m() ends it.
 */
public class SmartRefreshLayout extends LinearLayout implements h {
    private static b headerCreator;

    private final int touchSlop;
    private final float pullToRefresh;
    private View header;
    private c listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private int[] colors = new int[0];
    private boolean lValue, jValue, hValue;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullToRefresh = 64 * getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreater(b creator) {
        headerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerCreator != null) {
            e created = headerCreator.a(getContext(), this);
            created.setColors(colors);
            header = (View) created;
            header.setVisibility(GONE);
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public SmartRefreshLayout a(c listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts a refresh, unless one is running: the header shows at once and the listener is told
     * once the current pass of the main loop is over, as after the header's opening.
     */
    public boolean n() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a_(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    public SmartRefreshLayout m() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public h l(boolean enabled) {
        lValue = enabled;
        return this;
    }

    @Override
    public h j(boolean enabled) {
        jValue = enabled;
        return this;
    }

    @Override
    public h h(boolean enabled) {
        hValue = enabled;
        return this;
    }

    @Override
    public h c(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        if (header != null) {
            ((e) header).setColors(colors);
        }
        return this;
    }

    private View getContent() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = !refreshing && event.getY() - downY > touchSlop
                        && !getContent().canScrollVertically(-1);
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (event.getY() - downY >= pullToRefresh) {
                n();
            }
        }
        return pulling || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
