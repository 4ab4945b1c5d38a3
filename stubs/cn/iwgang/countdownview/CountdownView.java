/*
 * Stand-in for the countdown view cn.iwgang.countdownview.CountdownView (not served by any
 * registry): only the members that the app calls. It really counts down: start(millis) shows the
 * time left (HH:mm:ss, or mm:ss under an hour), once a second, and calls the end listener at zero.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer mTimer;
    private long mRemainTime;
    private OnCountdownEndListener mEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    /** Counts down from millis (restarting any countdown that runs). */
    public void start(long millis) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        show(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (mEndListener != null) {
                    mEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    /** Minutes of the time left (0-59). */
    public int getMinute() {
        return (int) ((mRemainTime + 999) / 1000 / 60 % 60);
    }

    /** Seconds of the time left (0-59). */
    public int getSecond() {
        return (int) ((mRemainTime + 999) / 1000 % 60);
    }

    private void show(long millis) {
        mRemainTime = Math.max(millis, 0);
        long seconds = (mRemainTime + 999) / 1000;
        long hours = seconds / 3600;
        setText(hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
