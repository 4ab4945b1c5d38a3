/*
 * Shows cardCount identical box or red-packet images; tapping any one disables them all and
 * submits a coin task under the guess-idiom answer task id with the BOX_COIN_START..BOX_COIN_END
 * range. The server result, not the chosen card, decides the coin amount: success records it
 * locally and prints it, failure shows a toast. The close button stays active throughout.
 */
package com.lorveno.work.app.guessidiom;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.TaskHelper;
import com.lorveno.work.app.view.dialog.BaseDialog;

/**
 * 连续答对后的福袋: cardCount 个宝箱(或红包)任选一个, 开出 BOX_COIN_START..BOX_COIN_END 金币
 */
public class GuessIdiomLuckyBoxDialog extends BaseDialog {

    private final Activity activity;
    private final LinearLayout cardsLayout;
    private final TextView resultTv;

    public GuessIdiomLuckyBoxDialog(Activity activity, int cardCount, boolean isBox) {
        super(activity, R.style.dialogNoBg);
        this.activity = activity;
        setContentView(R.layout.dialog_guess_idiom_lucky_box);
        ((TextView) findViewById(R.id.lucky_box_title_tv)).setText("连续答对奖励, 任选一个" + (isBox ? "宝箱" : "红包"));
        cardsLayout = findViewById(R.id.lucky_box_cards_ll);
        resultTv = findViewById(R.id.lucky_box_result_tv);
        for (int i = 0; i < cardCount; i++) {
            ImageView card = new ImageView(activity);
            card.setImageResource(isBox ? R.drawable.ic_box : R.drawable.ic_red_packet);
            // 72dp is converted to pixels so cards keep the same physical size on any density; the
            // margins below are plain pixels.
            int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(8, 0, 8, 0);
            // Every card runs the same handler, so which card is tapped does not change the
            // outcome.
            card.setOnClickListener(v -> openCard());
            cardsLayout.addView(card, lp);
        }
        findViewById(R.id.lucky_box_close_iv).setOnClickListener(v -> dismiss());
    }

    /**
     * 只能开一个: 点了以后其余的不再响应
     */
    private void openCard() {
        // Disabling all children before the request stops a second card from submitting another
        // task.
        for (int i = 0; i < cardsLayout.getChildCount(); i++) {
            cardsLayout.getChildAt(i).setEnabled(false);
        }
        TaskHelper.CoinTask task = new TaskHelper.CoinTask(CoinTaskConfig.getGuessIdiomAnswerTaskId(), "", 0,
                GuessidiomsConstant.BOX_COIN_START, GuessidiomsConstant.BOX_COIN_END, 1);
        TaskHelper.INSTANCE.submitTask(activity, task, new TaskHelper.TaskResultListener() {
            @Override
            public void onCoinRewardGetSuccess(int coin, String taskId, String taskRecordId) {
                // The local coin record is written only after the server confirms the reward.
                CoinRecordHelper.getsInstance().addOpenBoxCoinRecord(coin);
                resultTv.setText("恭喜获得" + coin + "金币");
            }

            @Override
            public void onCoinRewardGetFail(int code, String message) {
                ToastUtil.show("金币领取失败 " + message);
            }
        });
    }
}
