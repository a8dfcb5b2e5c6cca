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
        // With no children, the default check is used.
        if (getChildCount() == 0) {
            return super.canChildScrollUp();
        } else {
            // Only the first child is asked whether it can scroll up, so a nested scrolling child
            // blocks the pull-to-refresh gesture until it reaches its top.
            return getChildAt(0).canScrollVertically(-1);
        }
    }
}
