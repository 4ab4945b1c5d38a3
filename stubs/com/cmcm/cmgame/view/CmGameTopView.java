/*
 * Stand-in for the game SDK's move view (com.cmcm.cmgame is not served): holds the app's view over
 * the game screen; a tap runs the click listener, a drag moves it when moving is enabled; the game
 * screen passes its touches to the ScreenEventCallback.
 */
package com.cmcm.cmgame.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CmGameTopView extends FrameLayout {

    public interface ScreenEventCallback {
        void onScreenTouch(MotionEvent event);

        void onViewVisible();

        void onDrag(MotionEvent event);
    }

    private boolean moveEnable;
    private boolean needShowAfterGameShow;
    private ScreenEventCallback screenCallback;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public CmGameTopView(View content, View.OnClickListener clickListener) {
        super(content.getContext());
        addView(content);
        setOnClickListener(clickListener);
    }

    public void setMoveEnable(boolean moveEnable) {
        this.moveEnable = moveEnable;
    }

    public void setNeedShowAfterGameShow(boolean needShowAfterGameShow) {
        this.needShowAfterGameShow = needShowAfterGameShow;
    }

    public boolean isNeedShowAfterGameShow() {
        return needShowAfterGameShow;
    }

    public void setScreenCallback(ScreenEventCallback screenCallback) {
        this.screenCallback = screenCallback;
    }

    public ScreenEventCallback getScreenCallback() {
        return screenCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (moveEnable && (dragging || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    dragging = true;
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                    if (screenCallback != null) {
                        screenCallback.onDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
