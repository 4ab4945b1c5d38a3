/*
 * Shows a full-screen coin reward dialog that neither back nor outside touches can cancel; its
 * extras depend on ad unit ids set beforehand. displaySafely shows it, then starts a feed ad load
 * for the bottom slot and a rewarded video load, and each result is applied only if the dialog is
 * still showing when it arrives. The play button only notifies the listener; playRewardVideo then
 * presents the video on the activity remembered at display time. When the video closes, only the
 * done button is left, and dismiss forgets the remembered activity.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;

/**
 * 金币奖励弹窗: 显示得到的金币, 可带底部信息流广告。视频广告就绪时显示"看视频翻倍"按钮, 点击交给
 * OnDialogActionListener (调用方先在服务器上翻倍), 调用方成功后调 playRewardVideo 播视频, 看完换成"开心收下"。
 */
public class RewardCoinDialogNew extends Dialog {

    private final TextView coinTV;
    private final View closeBtn;
    private final View videoActionPlayLayout;
    private final View videoActionDoneLayout;
    private final View bottomLayout;
    private final ViewGroup bottomAdContainer;

    /**
     * A null listener makes the play button do nothing.
     */
    private OnDialogActionListener dialogAction;
    /**
     * Read in displaySafely to start the load and again in playRewardVideo to show it.
     */
    private String rewardVideoAdUnit;
    /**
     * Read only in displaySafely, so it must be set before display to take effect.
     */
    private String bottomAdUnit;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    /**
     * Held from displaySafely until dismiss so playRewardVideo has an activity to present on; null
     * outside that span.
     */
    private Activity hostActivity;

    protected RewardCoinDialogNew(Context context) {
        super(context, R.style.dialogNoBg);
        View root = LayoutInflater.from(context).inflate(R.layout.alert_reward_coin_dialog_new, null);
        setContentView(root);
        // ColorDrawable(0) is fully transparent, so only the layout's own shapes show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        coinTV = root.findViewById(R.id.reward_coin_new_coin_tv);
        closeBtn = root.findViewById(R.id.reward_coin_new_close_img);
        videoActionPlayLayout = root.findViewById(R.id.reward_coin_new_video_play_tv);
        videoActionDoneLayout = root.findViewById(R.id.reward_coin_new_done_tv);
        bottomLayout = root.findViewById(R.id.reward_coin_new_bottom_ll);
        bottomAdContainer = root.findViewById(R.id.reward_coin_new_bottom_ad);

        closeBtn.setOnClickListener(v -> dismiss());
        videoActionDoneLayout.setOnClickListener(v -> dismiss());
        // Play does not start the video itself; the listener decides when to call playRewardVideo.
        videoActionPlayLayout.setOnClickListener(v -> {
            if (dialogAction != null) {
                dialogAction.onVideoPlayClick();
            }
        });
    }

    public void setCloseBtnShow(boolean isShow) {
        closeBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setDisplayCoinNumber(int coin) {
        // The coin count fills the single placeholder of a string resource.
        coinTV.setText(getContext().getString(R.string.reward_coin_new_coin, coin));
    }

    public void setDialogAction(OnDialogActionListener dialogAction) {
        this.dialogAction = dialogAction;
    }

    public void setRewardVideoAdUnit(String adUnit) {
        this.rewardVideoAdUnit = adUnit;
    }

    public void setBottomAdUnit(String adUnit) {
        this.bottomAdUnit = adUnit;
    }

    /**
     * 活动页不在或正在关闭时不显示。显示后加载底部广告与视频广告 (setter 要在这之前调)
     */
    public void displaySafely(Activity activity) {
        // Returning early leaves hostActivity unset and starts no ad loads.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hostActivity = activity;
        super.show();

        if (!StringUtil.isEmpty(bottomAdUnit)) {
            // The loader is kept in a field so the completion callback can render it into the
            // container.
            bottomAdLoader = WeSdkManager.get().loadFeedList(activity, bottomAdUnit, WeSdkManager.buildLayoutForDoubleAlertNew(), WeSdkManager.FeedListScene.REWARD_COIN, 19);
            bottomAdLoader.observerComplete(success -> {
                // isShowing drops a load that finishes after the user already closed the dialog.
                if (success && isShowing()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomAdLoader.show(bottomAdContainer);
                }
            });
        }
        if (!StringUtil.isEmpty(rewardVideoAdUnit)) {
            RewardVideoManager.get(rewardVideoAdUnit).loadIfNecessary(activity, RewardVideoManager.RewardVideoScene.UnKnown, new RewardVideoManager.OnVideoReadListener() {
                @Override
                public void onLoaded() {
                }

                @Override
                public void onReady() {
                    // Readiness that arrives after dismissal is ignored; otherwise the done button
                    // gives way to play.
                    if (isShowing()) {
                        videoActionPlayLayout.setVisibility(View.VISIBLE);
                        videoActionDoneLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 播放已就绪的激励视频; 视频关闭后只留"开心收下"
     */
    public void playRewardVideo() {
        // A false result shows a retry toast and leaves the buttons unchanged.
        boolean displayed = RewardVideoManager.get(rewardVideoAdUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
            @Override
            public void onClose() {
                // Hiding close as well leaves the done button as the only exit after watching.
                closeBtn.setVisibility(View.GONE);
                videoActionPlayLayout.setVisibility(View.GONE);
                videoActionDoneLayout.setVisibility(View.VISIBLE);
            }
        });
        if (!displayed) {
            ToastUtil.show("视频还在加载中, 请稍后再试");
        }
    }

    @Override
    public void dismiss() {
        // Cleared before dismissing so the closed dialog keeps no activity reference;
        // playRewardVideo after this passes null.
        hostActivity = null;
        super.dismiss();
    }

    /**
     * 弹窗按钮的回调, 按需覆盖
     */
    public abstract static class OnDialogActionListener {
        public void onVideoPlayClick() {
        }
    }
}
