/*
 * Shows a rule text in the shared reward-text layout with a fixed rules title and 14sp text; the
 * close button dismisses it.
 */
package com.lorveno.work.app.guessidiom;

import android.content.Context;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.lorveno.work.app.view.dialog.BaseDialog;

/**
 * 活动规则弹窗
 */
public class StepRuleDialog extends BaseDialog {

    public StepRuleDialog(Context context, String rule) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_reward_text);
        ((TextView) findViewById(R.id.reward_title_tv)).setText("活动规则");
        TextView ruleTv = findViewById(R.id.reward_text_tv);
        ruleTv.setTextSize(14);
        ruleTv.setText(rule);
        findViewById(R.id.reward_close_iv).setOnClickListener(v -> dismiss());
    }
}
