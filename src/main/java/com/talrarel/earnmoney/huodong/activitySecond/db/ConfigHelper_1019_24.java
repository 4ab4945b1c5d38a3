/*
 * Tracks one activity's lottery calendar and its per-day draw counts. The shared instance caches
 * the five lottery-day date strings for the last actId seen and recomputes them whenever a
 * different activity is passed in. Today's position in that list gives the lottery day. Each day's
 * count lives in SPUtil under ActivityTaskConfig's day key as the index of the last recorded draw;
 * getCurLotteryIndex turns it into draws so far, and lotteryOk advances it.
 */
package com.talrarel.earnmoney.huodong.activitySecond.db;

import android.app.Activity;

import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.bean.ActivityBean;
import com.talrarel.earnmoney.huodong.lottery.config.ActivityTaskConfig;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格抽奖活动 (10.19-10.24) 的抽奖日与次数: 抽奖 5 天, 每天 12 次, 之后兑奖
 */
public class ConfigHelper_1019_24 {

    /** 每天可抽奖次数 */
    private static final int LOTTERY_TIMES = 12;
    /** getCurLotteryIndex: 活动未开始 */
    private static final int NOT_STARTED = -1;
    /** getCurLotteryIndex: 活动已结束 (兑奖) */
    private static final int ENDED = 13;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public interface OnAwardListener {
        /**
         * 抽到的奖品 (awardId, 金币为 "<金币数>_coin"); 失败时 awardKey 为 null
         */
        void onAward(String awardKey, String errorMsg);
    }

    public interface OnLotteryListener {
        /**
         * errorMsg 为空表示这次抽奖已记下
         */
        void onResult(String errorMsg);
    }

    private static final ConfigHelper_1019_24 sInstance = new ConfigHelper_1019_24();

    /**
     * Activity whose dates are cached in dayDates. It is null until the first setDayDates, so the
     * first getLotteryDay always fills the list.
     */
    private String actId;
    /** 各抽奖日的日期 (DateUtil.YYYYMMDD_FORMAT) */
    private final List<String> dayDates = new ArrayList<>();

    public static ConfigHelper_1019_24 getInstance() {
        return sInstance;
    }

    /**
     * 按活动的开始日算出各抽奖日的日期
     */
    public void setDayDates(String actId) {
        this.actId = actId;
        dayDates.clear();
        long start = ActivityUtils.getActivityStartTimeById(actId);
        // One entry per lottery day, each a whole DAY after the one before, starting from the
        // activity's start time.
        for (int i = 0; i < ActivityUtils.LOTTERY_DAYS; i++) {
            dayDates.add(DateUtil.millis2String(start + i * DAY, DateUtil.YYYYMMDD_FORMAT));
        }
    }

    /**
     * 今天是第几个抽奖日 (1..5); 不在抽奖日时为 0
     */
    public int getLotteryDay(ActivitysInfo info) {
        if (!info.actId.equals(actId)) {
            setDayDates(info.actId);
        }
        // indexOf gives -1 when today is not a lottery day, so adding 1 yields 0 then and 1..5
        // otherwise.
        return dayDates.indexOf(DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT)) + 1;
    }

    /**
     * 今天已抽的次数 (0..12, 12 为今天已用完); 未开始为 -1, 已结束为 13
     */
    public int getCurLotteryIndex(ActivitysInfo info) {
        int day = getLotteryDay(info);
        if (day == 0) {
            // Outside the lottery days, a date string before the first day means not started.
            // Anything later counts as ended, which covers the exchange day and after.
            return DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT).compareTo(dayDates.get(0)) < 0 ? NOT_STARTED : ENDED;
        }
        // A missing key gives -1 + 1 = 0 draws, and a stored 11 gives 12, the daily cap. Math.min
        // holds the result at 12, so 13 only ever means ended.
        return Math.min(SPUtil.getInt(ActivityTaskConfig.getCurrentDayKey(info.actId, day), -1) + 1, LOTTERY_TIMES);
    }

    /**
     * 按奖品的权重抽一个奖品
     */
    public void getAwardOfLottery(OnAwardListener listener, ActivitysInfo info) {
        int total = 0;
        for (ActivityBean bean : info.activityBeanList) {
            total += bean.weight;
        }
        // Draws n in 1..total and subtracts weights in list order until n reaches zero: with
        // weights 5, 3, 2 and n = 7, the second prize wins. total must be at least 1, or the
        // random bound is zero.
        int n = RandomUtils.randomBetween(1, total);
        for (ActivityBean bean : info.activityBeanList) {
            n -= bean.weight;
            if (n <= 0) {
                listener.onAward(bean.coin > 0 ? bean.coin + "_coin" : bean.awardId, null);
                return;
            }
        }
    }

    /**
     * 记下今天的一次抽奖; 今天次数已用完、活动未开始或已结束时给出原因
     */
    public void lotteryOk(Activity activity, String awardKey, OnLotteryListener listener, ActivitysInfo info) {
        int index = getCurLotteryIndex(info);
        if (index == NOT_STARTED) {
            listener.onResult("活动还未开始");
        } else if (index == ENDED) {
            listener.onResult("活动已经结束");
        } else if (index >= LOTTERY_TIMES) {
            listener.onResult("今日抽奖次数已达上限，明天再来吧～");
        } else {
            // Stores the current count as this draw's index, so the next call sees one more: a
            // stored 0 after the first draw makes the next index 1.
            SPUtil.putInt(ActivityTaskConfig.getCurrentDayKey(info.actId, getLotteryDay(info)), index);
            listener.onResult(null);
        }
    }
}
