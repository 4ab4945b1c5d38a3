/*
 * Shows a farm red packet that opens after a rewarded video. The constructor asks
 * RewardVideoManager to load the video for the global unit, and the action button plays it. When
 * the video closes, the dialog is dismissed and a coin task is submitted through TaskHelper. A
 * successful submit opens a BroughtGoldDialog with the coins granted.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.TaskHelper;

/**
 * 农场红包: 看完视频拆开, 领悬浮视频档的金币, 领到后显示 BroughtGoldDialog
 */
public class FarmTreeEleDialog extends BaseDialog {

    private final Activity activity;
    /**
     * The ad unit is read once per dialog, so loading and display use the same unit.
     */
    private final String videoUnit = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();

    public FarmTreeEleDialog(Activity activity) {
        super(activity, R.style.dialogNoBg);
        this.activity = activity;
        setContentView(R.layout.dialog_reward_text);
        ((TextView) findViewById(R.id.reward_title_tv)).setText("农场红包");
        ((TextView) findViewById(R.id.reward_text_tv)).setText("看完视频拆开红包");
        TextView videoTv = findViewById(R.id.reward_action_tv);
        videoTv.setText("看视频拆红包");
        videoTv.setVisibility(View.VISIBLE);
        videoTv.setOnClickListener(v -> playVideo());
        findViewById(R.id.reward_close_iv).setOnClickListener(v -> dismiss());
        // Loading starts when the dialog is built, so the video may be ready by the time the
        // button is pressed.
        RewardVideoManager.get(videoUnit).loadIfNecessary(activity, RewardVideoManager.RewardVideoScene.UnKnown);
    }

    private void playVideo() {
        boolean played = RewardVideoManager.get(videoUnit).displayIfReady(activity, new RewardVideoManager.OnVideoDisplayListener() {
            @Override
            public void onClose() {
                dismiss();
                getReward();
            }
        });
        // A false result means no video was ready; the dialog stays open so the user can try
        // again.
        if (!played) {
            ToastUtil.show("视频加载中, 请稍后再试");
        }
    }

    private void getReward() {
        // An empty record id and multiply 1 make TaskHelper do a new submit with a random coin
        // amount in the floating-video range.
        TaskHelper.CoinTask task = new TaskHelper.CoinTask(CoinTaskConfig.getFloVideoTaskId(), "", 0,
                CoinStageManager.getFloVideoMinCoin(), CoinStageManager.getFloVideoMaxCoin(), 1);
        TaskHelper.INSTANCE.submitTask(activity, task, new TaskHelper.TaskResultListener() {
            @Override
            public void onCoinRewardGetSuccess(int coin, String taskId, String taskRecordId) {
                // The callback may arrive after the activity has started finishing, and in that
                // case no dialog is shown.
                if (!activity.isFinishing()) {
                    new BroughtGoldDialog(activity, coin).show();
                }
            }

            @Override
            public void onCoinRewardGetFail(int code, String message) {
                ToastUtil.show("红包领取失败 " + message);
            }
        });
    }
}
