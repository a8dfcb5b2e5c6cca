package com.torranex.mtvnewsapp.ui.misc;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class NestedScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    public NestedScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The first child is the layout's own progress circle; with no content after it, the
        // default check is used.
        if (getChildCount() < 2) {
            return super.canChildScrollUp();
        } else {
            // Only the content child is asked whether it can scroll up, so a nested scrolling child
            // blocks the pull-to-refresh gesture until it reaches its top.
            return getChildAt(1).canScrollVertically(-1);
        }
    }
}
