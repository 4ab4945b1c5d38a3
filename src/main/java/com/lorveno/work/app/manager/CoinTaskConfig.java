/*
 * Picks the server task id for a feature by its name in coinRule.taskId and the current balance
 * stage, and exposes the second and third stage bounds as constants. Each named getter is a lookup
 * through taskId and getTaskId.
 */
package com.lorveno.work.app.manager;

import com.talrarel.earnmoney.models.rest.obj.UserPersist;

import java.util.List;

/**
 * 提交给服务器的金币任务 id (按余额阶段), 见 assets/app_settings.json 的 coinRule.taskId
 */
public class CoinTaskConfig {

    /** 余额阶段的分界 (2 万、5 万) */
    public static final int TASK_STAGE_2 = CoinRuleManager.getPolicy().stage[1];
    /**
     * Both bounds are read once when the class initializes, which also loads the policy; a stage
     * array with fewer than three entries makes initialization fail.
     */
    public static final int TASK_STAGE_3 = CoinRuleManager.getPolicy().stage[2];

    /**
     * 当前余额阶段的任务 id; 列表比阶段短时取最后一个
     */
    public static String getTaskId(List<String> ids) {
        // Example: two ids at stage 3 give index min(3, 1) = 1, the last id; an empty list makes
        // get(-1) throw.
        return ids.get(Math.min(CoinStageManager.getStage(), ids.size() - 1));
    }

    private static String taskId(String name) {
        return getTaskId(CoinRuleManager.getPolicy().taskId.get(name));
    }

    /**
     * 活动统计用: 余额是否低于 2 万
     */
    public static boolean getActivityRangeDown2W(String actId) {
        // Compares the current balance with the second stage bound.
        return UserPersist.getCoinBalance() < TASK_STAGE_2;
    }

    public static String getSpinnerTaskId() {
        return taskId("spinner");
    }

    public static String getEggTaskId() {
        return taskId("egg");
    }

    public static String getScratchCardTaskId() {
        return taskId("scratchCard");
    }

    public static String getGuessIdiomTaskId() {
        return taskId("guessIdiom");
    }

    public static String getGuessIdiomAnswerTaskId() {
        return taskId("guessIdiomAnswer");
    }

    public static String getGuessIdiomFloatTaskId() {
        return taskId("guessIdiomFloat");
    }

    public static String getGameTaskId() {
        return taskId("game");
    }

    public static String getFunnyVideoTaskId() {
        return taskId("funnyVideo");
    }

    public static String getFloVideoTaskId() {
        return taskId("floVideo");
    }

    public static String getDailyCheckTaskId() {
        return taskId("dailyCheck");
    }

    public static String get7DailyCheckFinishTaskId() {
        return taskId("dailyCheck7Finish");
    }

    public static String getWechatShareTaskId() {
        return taskId("wechatShare");
    }

    public static String getAccountTaskId() {
        return taskId("account");
    }
}
