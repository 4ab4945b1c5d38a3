/*
 * Counts how many times the lucky turntable has been played today and draws each play's reward
 * from the coin rule policy. The count lives in SPUtil as a date string plus a number, and a
 * stored date that is not today reads as 0, so the count restarts each day without any reset call.
 * play chooses a reward type from percentage thresholds, and coin amounts come from named coin
 * ranges.
 */
package com.talrarel.earnmoney.manager;

import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinRulePolicy;
import com.lorveno.work.app.manager.CoinStageManager;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;

import java.util.Random;

/**
 * 幸运转盘: 今天转了几次 (本地, 次日从 0 算起) 和每次的奖励。
 * 概率与金币范围见 assets/app_settings.json 的 coinRule (luckyWheel, coinRange 的 wheel*)
 */
public class LuckyTurntableManager {

    /**
     * KEY_DAY and KEY_COUNT form a pair; the count only means something while the stored day
     * matches today.
     */
    private static final String KEY_DAY = "lucky_turntable_play_day";
    private static final String KEY_COUNT = "lucky_turntable_play_count";
    private static final LuckyTurntableManager sInstance = new LuckyTurntableManager();

    /**
     * 一次转盘的结果: type 1 金币, 2 大额金币, 3 砸金蛋 (金币在砸蛋时再抽)
     */
    public static class PlayReward {
        public final int type;
        /**
         * Always 0 for type 3, because the egg's coins are drawn later by onEggAward.
         */
        public final int coinNumber;

        PlayReward(int type, int coinNumber) {
            this.type = type;
            this.coinNumber = coinNumber;
        }
    }

    public static LuckyTurntableManager get() {
        return sInstance;
    }

    /**
     * For example, a stored day of yesterday with count 5 gives 0 today, not 5.
     */
    public int getTodayPlayCount() {
        return today().equals(SPUtil.getString(KEY_DAY, "")) ? SPUtil.getInt(KEY_COUNT, 0) : 0;
    }

    /**
     * 今天的次数加一
     */
    public void addOne() {
        // Built on getTodayPlayCount, so the first call on a new day stores 1 and overwrites the
        // old date.
        int count = getTodayPlayCount() + 1;
        SPUtil.putString(KEY_DAY, today());
        SPUtil.putInt(KEY_COUNT, count);
    }

    /**
     * 抽一次: big_coin_rate% 大额金币, egg_rate% 砸金蛋, 其余普通金币
     */
    public PlayReward play() {
        CoinRulePolicy.LuckyWheelBean wheel = CoinRuleManager.getPolicy().luckyWheel;
        // n is uniform in 0..99 and is compared against cumulative percentages.
        int n = new Random().nextInt(100);
        if (n < wheel.big_coin_rate) {
            return new PlayReward(2, coin("wheelBigCoin"));
        }
        // With big_coin_rate 10 and egg_rate 20, n 0..9 gives big coins, 10..29 the egg, and
        // 30..99 normal coins; if the two rates add up to 100 or more, normal coins can never come
        // up.
        if (n < wheel.big_coin_rate + wheel.egg_rate) {
            return new PlayReward(3, 0);
        }
        return new PlayReward(1, coin("wheel"));
    }

    /**
     * 累计次数宝箱的金币
     */
    public int onCountBoxAward() {
        return coin("wheelBox");
    }

    /**
     * 砸金蛋的金币
     */
    public int onEggAward() {
        return coin("wheelEgg");
    }

    private static int coin(String range) {
        CoinRulePolicy.StageCoinBean bean = CoinRuleManager.getPolicy().coinRange.get(range);
        // Both range bounds are passed through CoinStageManager.getStageNum before the random
        // draw, so the configured values are not used directly as coin amounts.
        return RandomUtils.randomBetween(CoinStageManager.getStageNum(bean.stage_min_coin), CoinStageManager.getStageNum(bean.stage_max_coin));
    }

    private static String today() {
        return DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
    }
}
