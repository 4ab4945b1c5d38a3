/*
 * Shows a reward dialog on the shared reward-text layout, with a fixed title and the amount
 * formatted by its size.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

import java.text.DecimalFormat;

/**
 * 看完视频后领到的奖励: 大于 100 按元显示 (除以 10000), 否则按金币
 */
public class BroughtGoldDialog extends BaseDialog {

    public BroughtGoldDialog(Context context, float reward) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_reward_text);
        ((TextView) findViewById(R.id.reward_title_tv)).setText("恭喜获得");
        TextView rewardTv = findViewById(R.id.reward_text_tv);
        // Values above 100 are divided by 10000 and shown with two decimals, so 25000 shows 2.50元.
        // Smaller values are truncated to whole coins, so 99.9 shows 99金币.
        if (reward > 100) {
            rewardTv.setText(new DecimalFormat("#0.00").format(reward / 10000f) + "元");
        } else {
            rewardTv.setText((int) reward + "金币");
        }
        findViewById(R.id.reward_close_iv).setOnClickListener(v -> dismiss());
    }
}
