package com.talrarel.earnmoney.huodong.lottery.config;

/**
 * 活动在 SPUtil 里的计数的键
 */
public class ActivityTaskConfig {

    /**
     * 某个奖品已集到的碎片数
     */
    public static String getChipsCountKey(String actId, String awardId) {
        return "act_chips_count_" + actId + "_" + awardId;
    }

    /**
     * 活动第 day 天 (1..5) 最近一次抽奖的序号 (从 0 起, 没抽过时没有): 奖品弹窗记下的第几次是它加 1
     */
    public static String getCurrentDayKey(String actId, int day) {
        return "act_lottery_count_" + actId + "_" + day;
    }
}
