/*
 * A text view that counts down a given time, updating its text each second and calling a listener
 * at zero. setTime cancels any running countdown, shows the start value at once, then lets an
 * Android CountDownTimer rewrite the text on each tick and on finish. onDetachedFromWindow cancels
 * the timer so it stops touching the view once it leaves the window.
 */
package com.talrarel.earnmoney.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文字: 每秒显示剩余时间, 到时回调
 */
public class TimerTextView extends AppCompatTextView {

    public interface OnTimeEndListener {
        void onTimeEnd();
    }

    private CountDownTimer mTimer;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 倒计时 millis 毫秒 (不大于 0 时马上结束); showHour 为 true 显示 时:分:秒, 否则 分:秒
     */
    public void setTime(long millis, OnTimeEndListener listener, boolean showHour) {
        // Cancelling first means only the newest countdown writes the text; otherwise two timers
        // would overwrite each other's values.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Negative millis are shown as 00:00 at once.
        setText(format(Math.max(millis, 0), showHour));
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(format(millisUntilFinished, showHour));
            }

            @Override
            public void onFinish() {
                setText(format(0, showHour));
                listener.onTimeEnd();
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private static String format(long millis, boolean showHour) {
        // Rounds up to whole seconds: 1500 ms gives 2, 1000 gives 1, and even 1 ms left still
        // shows 00:01, so 00:00 appears only at zero.
        long seconds = (millis + 999) / 1000;
        if (showHour) {
            // Example: 3725000 ms is 3725 s, shown as 01:02:05; hours are not capped at two
            // digits.
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Without hours, minutes are not wrapped: 3725 s shows 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
