/*
 * Read-only holder for guess-idiom and home-page coin limits: get fetches the guessIdiom section
 * through AppSettings.get and keeps that instance, and the getters only return its fields. This
 * class never assigns the fields, so their values are whatever the returned object carries.
 */
package com.lorveno.work.app.guessidiom;

import com.talrarel.earnmoney.config.AppSettings;

/**
 * 猜成语和首页金币的次数与上限, 见 assets/app_settings.json 的 guessIdiom
 */
public class GuessRemoteConfigHelper {

    /** 每天可答题次数 */
    private int timesMax;
    /** 每天可看视频加次数的次数 */
    private int addTimesMax;
    /** 看一次视频加的答题次数 */
    private int addTimesOnceIncrease;
    /** 答对一题的金币 */
    private int answerCorrectCoin;
    /** 连对后的福袋里的卡片数 */
    private int cardCount;
    /** 连对后的奖励是盲盒 (否则红包) */
    private boolean redPacketStypeIsBox;
    /** 成语页悬浮金币每天上限 */
    private int floatDailyMax;
    /** 成语页悬浮金币刷新间隔 (分钟) */
    private int floatInterval;
    /** 首页定时红包每天上限 */
    private int redEnvelopCoinMax;
    /** 首页悬浮金币每天上限 */
    private int suspensionCoinMax;

    /**
     * Once non-null it is kept and returned without rereading the settings.
     */
    private static GuessRemoteConfigHelper config;

    /**
     * Synchronized so concurrent first calls fetch only once.
     */
    public static synchronized GuessRemoteConfigHelper get() {
        if (config == null) {
            config = AppSettings.get("guessIdiom", GuessRemoteConfigHelper.class);
        }
        return config;
    }

    public int getTimesMax() {
        return timesMax;
    }

    public int getAddTimesMax() {
        return addTimesMax;
    }

    public int getAddTimesOnceIncrease() {
        return addTimesOnceIncrease;
    }

    public int getAnswerCorrectCoin() {
        return answerCorrectCoin;
    }

    public int getCardCount() {
        return cardCount;
    }

    public boolean getRedPacketStypeIsBox() {
        return redPacketStypeIsBox;
    }

    public int getFloatDailyMax() {
        return floatDailyMax;
    }

    public int getFloatInterval() {
        return floatInterval;
    }

    public int getRedEnvelopCoinMax() {
        return redEnvelopCoinMax;
    }

    public int getSuspensionCoinMax() {
        return suspensionCoinMax;
    }
}
