/*
 * A RecyclerView that never scrolls from the user's finger.
 */
package com.talrarel.earnmoney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不接受触摸的列表 (只由代码滚动, 如中奖播报)
 */
public class DontTouchRecycle extends RecyclerView {

    public DontTouchRecycle(Context context) {
        super(context);
    }

    public DontTouchRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DontTouchRecycle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting leaves touches to the item views; not consuming in onTouchEvent hands
        // unhandled events back to the parent, so no drag or fling starts.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
