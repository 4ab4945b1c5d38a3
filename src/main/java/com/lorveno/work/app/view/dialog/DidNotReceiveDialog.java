/*
 * Tells the user that a timed red packet cannot be claimed yet. setTitleText fills in the
 * remaining wait, and displaySafely shows the dialog.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

/**
 * 定时红包还没到时间: 显示还要等多久
 */
public class DidNotReceiveDialog extends BaseDialog {

    private final TextView textTv;

    public DidNotReceiveDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_reward_text);
        ((TextView) findViewById(R.id.reward_title_tv)).setText("温馨提示");
        textTv = findViewById(R.id.reward_text_tv);
        findViewById(R.id.reward_close_iv).setOnClickListener(v -> dismiss());
    }

    /**
     * millis: 离领取还有多少毫秒, 显示为 x分x秒
     */
    public DidNotReceiveDialog setTitleText(long millis) {
        // Minutes are whole minutes and seconds are the remainder, so 125000 ms shows 2分5秒;
        // leftover milliseconds are dropped.
        textTv.setText("红包还没到领取时间\n" + millis / 60000 + "分" + millis / 1000 % 60 + "秒后再来领吧");
        return this;
    }

    public void displaySafely(Activity activity) {
        // Does nothing for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show();
    }
}
