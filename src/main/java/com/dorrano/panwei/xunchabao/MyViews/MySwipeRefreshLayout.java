/*
 * Watches the start of each gesture to decide whether a refresh may take it. Once the finger has
 * moved past the touch slop, and more sideways than up or down, the gesture is marked horizontal
 * and this layout stops intercepting it until it ends, so the child gets the drag. Every other
 * gesture goes to SwipeRefreshLayout's own interception.
 */
package com.dorrano.panwei.xunchabao.MyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves horizontal drags to its children (the pagers and the sliding
 * menu of the home screen); only a drag that is mostly vertical can start a refresh.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float startX;
    private float startY;
    //本次手势是否为横向滑动
    private boolean isHorizontalDrag;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop is the smallest move, in pixels for this screen, that counts as a
        // drag, so small jitters never mark a gesture horizontal.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // Example: 30 px sideways and 10 px down with a slop of 16. Since 30 > 16 and 30 >
                // 10, the gesture is horizontal.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
