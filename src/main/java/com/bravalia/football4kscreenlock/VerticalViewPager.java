package com.bravalia.football4kscreenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns with vertical swipes: each touch reaches the pager with its x and y
 * swapped, and DefaultTransformer lays the pages out top to bottom.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swaps in place and returns the same event; a second call restores the original coordinates.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales y onto the width and x onto the height, e.g. on 320x480, (160, 400) becomes
        // (266.67, 240).
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Gives the children the event as it came.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Left swapped: the pager handles this event itself.
        return super.onTouchEvent(swapXY(ev));
    }
}
