/*
 * Maps the user's current coin balance to a stage and picks per-stage values from comma-separated
 * strings in CoinRulePolicy. getStage counts how many policy bounds the balance has reached,
 * getStageNum indexes a stage string with that count, and each getter pairs a coinRange entry with
 * getStageNum. The balance is read again on every call, so a min and a max fetched separately can
 * come from different stages if the balance moves in between.
 */
package com.lorveno.work.app.manager;

import com.talrarel.earnmoney.models.rest.obj.UserPersist;

/**
 * 按金币余额所在阶段给出各项奖励的金币数
 */
public class CoinStageManager {

    /**
     * 余额阶段: 0 (低于 TASK_STAGE_1) .. 3 (不低于 TASK_STAGE_3)
     */
    static int getStage() {
        int balance = UserPersist.getCoinBalance();
        int stage = 0;
        // Counts reached bounds rather than searching, so with bounds 10000, 20000, 50000 a
        // balance of 30000 gives 2; an empty bound array gives 0.
        for (int bound : CoinRuleManager.getPolicy().stage) {
            if (balance >= bound) {
                stage++;
            }
        }
        return stage;
    }

    /**
     * 余额已到 TASK_STAGE_2 (2 万) 以上
     */
    public static boolean isStageUp() {
        // True once the second bound is reached, which with three bounds means stage 2 or 3.
        return getStage() >= 2;
    }

    /**
     * 阶段串 (如 "300,200,100,50") 中当前阶段的数; 串比阶段短时取最后一个
     */
    public static int getStageNum(String value) {
        String[] nums = value.split(",");
        // Example: "300,200,100,50" at stage 2 gives 100, while "300" alone gives 300 at every
        // stage; a non-numeric entry throws NumberFormatException.
        return Integer.parseInt(nums[Math.min(getStage(), nums.length - 1)].trim());
    }

    private static CoinRulePolicy.StageCoinBean range(String name) {
        // A name missing from coinRange gives null, and the getters below then throw on the field
        // access.
        return CoinRuleManager.getPolicy().coinRange.get(name);
    }

    public static int getCardMinCoin() {
        return getStageNum(range("card").stage_min_coin);
    }

    public static int getCardMaxCoin() {
        return getStageNum(range("card").stage_max_coin);
    }

    public static int getCardBottomMinCoin() {
        return getStageNum(range("cardBottom").stage_min_coin);
    }

    public static int getCardBottomMaxCoin() {
        return getStageNum(range("cardBottom").stage_max_coin);
    }

    /**
     * 刮刮卡中头奖的概率 (百分比)
     */
    public static int getCardShot() {
        return getStageNum(CoinRuleManager.getPolicy().cardShot);
    }

    public static int getCheckInMinCoin() {
        return getStageNum(range("checkIn").stage_min_coin);
    }

    public static int getCheckInMaxCoin() {
        return getStageNum(range("checkIn").stage_max_coin);
    }

    /**
     * 连续签到满 7 天的奖励
     */
    public static int getCheckIn7DayFinish() {
        return getStageNum(CoinRuleManager.getPolicy().checkIn.coinNumFor7dayMax);
    }

    public static int getVideoMinCoin() {
        return getStageNum(range("video").stage_min_coin);
    }

    public static int getVideoMaxCoin() {
        return getStageNum(range("video").stage_max_coin);
    }

    public static int getFloVideoMinCoin() {
        return getStageNum(range("floVideo").stage_min_coin);
    }

    public static int getFloVideoMaxCoin() {
        return getStageNum(range("floVideo").stage_max_coin);
    }

    public static int getIdiomAnswerMinCoin() {
        return getStageNum(range("idiomAnswer").stage_min_coin);
    }

    public static int getIdiomAnswerMaxCoin() {
        return getStageNum(range("idiomAnswer").stage_max_coin);
    }

    public static int getIdiomFloatMinCoin() {
        return getStageNum(range("idiomFloat").stage_min_coin);
    }

    public static int getIdiomFloatMaxCoin() {
        return getStageNum(range("idiomFloat").stage_max_coin);
    }

    public static int getShareMinCoin() {
        return getStageNum(range("share").stage_min_coin);
    }

    public static int getShareMaxCoin() {
        return getStageNum(range("share").stage_max_coin);
    }

    public static int getAccountMinCoin() {
        return getStageNum(range("account").stage_min_coin);
    }

    public static int getAccountMaxCoin() {
        return getStageNum(range("account").stage_max_coin);
    }
}
