/*
 * Full-screen dialog that counts down from a time passed to the constructor, redrawing four digit
 * views once a second from a CountDownTimer tied to show and dismiss.
 */
package com.talrarel.earnmoney.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrarel.earnmoney.R;

/**
 * 定时红包的倒计时弹窗: 显示距下一个定时红包还有几分几秒, 点"知道了"关闭。
 * 视图与点击由 RedpackTimedDialog_ViewBinding 绑定; 全屏广告层 (fullAd*) 没有广告时一直隐藏。
 */
public class RedpackTimedDialog extends Dialog {

    /**
     * Filled by ButterKnife.bind in the constructor; null until that call.
     */
    TextView clockMin0TV;
    TextView clockMin1TV;
    TextView clockSec0TV;
    TextView clockSec1TV;
    View clockMinSecSplitView;
    View fullAdLayout;
    ViewGroup fullAdContainer;
    TextView fullAdCloseTimerText;
    View fullAdCloseBtn;

    private final CountDownTimer clockTimer;

    /**
     * @param remainMillis 距下一个定时红包的毫秒数
     */
    public RedpackTimedDialog(Context context, long remainMillis) {
        super(context, R.style.dialogNoBg);
        View root = LayoutInflater.from(context).inflate(R.layout.alert_redpack_timed, null);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must come before showClock below, which writes to the digit fields.
        ButterKnife.bind(this, root);
        setCanceledOnTouchOutside(false);

        // Digits are filled at once so the first frame is right before any tick.
        showClock(remainMillis);
        // The 1000 ms interval only drives redraws; each tick shows the remaining time the timer
        // reports, and onFinish forces 00:00.
        clockTimer = new CountDownTimer(remainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showClock(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showClock(0);
            }
        };
    }

    @Override
    public void show() {
        // Counting starts at show, not at construction, so time before showing is not subtracted.
        super.show();
        clockTimer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling first stops later ticks from writing to views of a closed dialog.
        clockTimer.cancel();
        super.dismiss();
    }

    /**
     * 分、秒各两位, 如 125000 毫秒显示 02:05
     */
    private void showClock(long millis) {
        // Whole seconds are truncated: 59999 ms shows 00:59.
        long seconds = millis / 1000;
        long min = seconds / 60;
        long sec = seconds % 60;
        clockMin0TV.setText(String.valueOf(min / 10));
        clockMin1TV.setText(String.valueOf(min % 10));
        clockSec0TV.setText(String.valueOf(sec / 10));
        clockSec1TV.setText(String.valueOf(sec % 10));
    }

    /**
     * Both close actions share dismiss, so both also cancel the timer.
     */
    void onFullAdCloseAction() {
        dismiss();
    }

    void onDoneClickedAction() {
        dismiss();
    }
}
