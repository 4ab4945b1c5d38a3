/*
 * Stand-in for the floating red packet of the game SDK's coin add-on (com.example.marscmgameview, not
 * served): while the player plays (the last screen touch no longer ago than the max idle time), a red
 * packet comes every RED_PACKET_SECONDS; the count shows on the packet. The app takes one on a tap
 * (getRedPacketCount), pays it and calls onViewClick, which hands one packet over and asks the app for
 * its reward dialog (AppCreateDialogListener).
 */
package com.example.marscmgameview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MarsCmGameView extends FrameLayout {

    private static final int RED_PACKET_SECONDS = 30;

    public interface AppCreateDialogListener {
        Dialog createDialog(Activity activity, int newCoinNum, String markValue);
    }

    private final TextView countView;
    private AppCreateDialogListener appCreateDialogListener;
    private long maxIdleSeconds = 10;
    private long lastTouchTime;
    private int playSeconds;
    private int redPacketCount;

    /** Once a second while attached: counts play time and adds a red packet every RED_PACKET_SECONDS. */
    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() - lastTouchTime <= maxIdleSeconds * 1000 && ++playSeconds % RED_PACKET_SECONDS == 0) {
                redPacketCount++;
                updateRedPacketCountView();
            }
            postDelayed(this, 1000);
        }
    };

    public MarsCmGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(56);
        TextView packet = new TextView(context);
        packet.setText("红包");
        packet.setTextColor(Color.WHITE);
        packet.setGravity(Gravity.CENTER);
        packet.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        addView(packet, new LayoutParams(size, size));
        countView = new TextView(context);
        countView.setTextColor(Color.rgb(0xE5, 0x39, 0x35));
        countView.setBackgroundColor(Color.rgb(0xFF, 0xEB, 0x3B));
        countView.setPadding(dp(4), 0, dp(4), 0);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        updateRedPacketCountView();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMaxIdleSeconds(long maxIdleSeconds) {
        this.maxIdleSeconds = maxIdleSeconds;
    }

    /** The app makes the reward dialog itself (AppCreateDialogListener): the SDK's own dialog styles aren't in this stand-in. */
    public void setDlgStyle(int style) {
    }

    public void setAppCreateDialogListener(AppCreateDialogListener listener) {
        this.appCreateDialogListener = listener;
    }

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(int count) {
        this.redPacketCount = count;
    }

    public void updateRedPacketCountView() {
        countView.setText(String.valueOf(redPacketCount));
        countView.setVisibility(redPacketCount > 0 ? VISIBLE : GONE);
    }

    public void onScreenTouch(MotionEvent event) {
        lastTouchTime = SystemClock.uptimeMillis();
    }

    /** A red packet was paid (coin, the server's record id as markValue): one fewer, and the app's reward dialog. */
    public void onViewClick(int coin, String markValue) {
        if (redPacketCount > 0) {
            redPacketCount--;
        }
        updateRedPacketCountView();
        if (appCreateDialogListener != null && getContext() instanceof Activity) {
            appCreateDialogListener.createDialog((Activity) getContext(), coin, markValue);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastTouchTime = SystemClock.uptimeMillis();
        post(playTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(playTick);
    }
}
