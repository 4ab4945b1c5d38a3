/*
 * Shows the new-user gift notice on the shared reward-text layout. The coin amount is read from
 * CoinRuleManager's policy when the dialog is constructed.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.lorveno.work.app.manager.CoinRuleManager;

/**
 * 新人红包已领过: 显示领到的金币
 */
public class CoupleGotGiftPackageDialog extends BaseDialog {

    public CoupleGotGiftPackageDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_reward_text);
        ((TextView) findViewById(R.id.reward_title_tv)).setText("新人红包");
        ((TextView) findViewById(R.id.reward_text_tv)).setText("您已领取新人红包\n"
                + CoinRuleManager.getPolicy().newUserGift.newUserCoin + "金币");
        findViewById(R.id.reward_close_iv).setOnClickListener(v -> dismiss());
    }

    /**
     * Skips show() for a null or finishing activity, where showing a dialog would fail. The
     * activity is only checked here; the dialog keeps the window it was built with.
     */
    public void displaySafely(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show();
    }
}
