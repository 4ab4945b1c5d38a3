/*
 * Reward coin dialog subclass whose private constructor leaves the static factory as the only way
 * to create one.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;

/**
 * 游戏中心收取红包时的金币弹窗
 */
public class GameRewardCoinDialog extends RewardCoinDialogNew {

    private GameRewardCoinDialog(Activity activity) {
        super(activity);
    }

    public static GameRewardCoinDialog createDialogForGameReward(Activity activity) {
        return new GameRewardCoinDialog(activity);
    }
}
