/*
 * Full-screen lucky-box dialog that back presses and outside taps cannot cancel, so it closes only
 * through its own close and open buttons. showDialog starts a one-second countdown whose current
 * value is kept in countDownNum. The open button passes that value and the tip flag to the
 * listener before closing, and dismiss always stops the timer.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

/**
 * 九宫格抽中福袋时的弹窗。样式 (luckyBoxDialogStyle 的 box) 为 2 时带"看视频开福袋"的提示。
 * 显示后从 4 秒倒数, 到 0 时出现关闭按钮; 点"开"时把是否带提示和剩下的秒数交给 listener
 * (活动页据此放激励视频或插屏), 然后关闭。
 */
public class TurnRedpacketDialog extends Dialog {

    private static final int COUNT_DOWN_SECONDS = 4;

    public interface OnOpenListener {
        void onOpen(boolean isShowTip, int countDownNum);
    }

    private final TextView countDownTv;
    private final View closeBtn;
    /**
     * Whole seconds left: 4 before the first tick and 0 once the timer finishes. This is the value
     * the open button reports.
     */
    private int countDownNum = COUNT_DOWN_SECONDS;
    private CountDownTimer countDownTimer;

    /**
     * isNewUser 与 actId 是活动页传来的, 这个弹窗的样子不随它们变
     */
    public TurnRedpacketDialog(Context context, OnOpenListener listener, int luckyBoxStyle, boolean isNewUser, String actId) {
        super(context, R.style.dialogNoBg);
        // Only style 2 shows the tip line; any other value hides it.
        boolean isShowTip = luckyBoxStyle == 2;
        setContentView(R.layout.dialog_turn_redpacket);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.turn_redpacket_tip_tv).setVisibility(isShowTip ? View.VISIBLE : View.GONE);
        countDownTv = findViewById(R.id.turn_redpacket_count_down_tv);
        closeBtn = findViewById(R.id.turn_redpacket_close_iv);
        closeBtn.setOnClickListener(v -> dismiss());
        findViewById(R.id.turn_redpacket_open_tv).setOnClickListener(v -> {
            listener.onOpen(isShowTip, countDownNum);
            dismiss();
        });
    }

    public void showDialog() {
        show();
        countDownTv.setText(String.valueOf(countDownNum));
        // Runs 4000 ms in total with one tick per second. onTick updates the number, and onFinish
        // replaces the number with the close button.
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 向上取整: 3001..4000 毫秒为 4 秒
                countDownNum = (int) ((millisUntilFinished + 999) / 1000);
                countDownTv.setText(String.valueOf(countDownNum));
            }

            @Override
            public void onFinish() {
                countDownNum = 0;
                countDownTv.setVisibility(View.GONE);
                closeBtn.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // Cancelling stops the timer from updating views after the dialog is gone. The timer is
        // null when the dialog is dismissed before showDialog ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }
}
