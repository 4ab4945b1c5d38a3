/*
 * Shows the exchange-success dialog on the shared reward-text layout. It prints the given amount
 * string as it is, followed by 元, with no formatting.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

/**
 * 体验果兑换成功, 显示兑换的金额 (元)
 */
public class FarmTreeEightDialog extends BaseDialog {

    public FarmTreeEightDialog(Context context, String amount) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_reward_text);
        ((TextView) findViewById(R.id.reward_title_tv)).setText("体验果兑换成功");
        ((TextView) findViewById(R.id.reward_text_tv)).setText(amount + "元");
        findViewById(R.id.reward_close_iv).setOnClickListener(v -> dismiss());
    }
}
