/*
 * Disables touch paging by reporting every touch event as unhandled.
 */
package com.app.todolist.lazyalarm.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that ignores swipes: its page changes only through setCurrentItem.
 */
public class NonSwipableViewPager extends ViewPager {

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means child views in the pages still receive their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager consumes no gesture, so a drag never scrolls between
        // pages.
        return false;
    }
}
