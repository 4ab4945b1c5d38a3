/*
 * Works out the longest remaining scratch cooldown across non-ad cards, using each card's last
 * record time.
 */
package com.talrarel.earnmoney.utils;

import com.talrarel.earnmoney.config.LuckyCard;
import com.talrarel.earnmoney.db.helper.LuckyCardRecordHelper;

import java.util.List;

/**
 * 刮刮卡的刷新时间
 */
public class LatestCardUtil {

    /**
     * 刮过的卡要等 countDownDuration 才能再刮。返回最晚恢复的那张卡还要等的毫秒数的负值;
     * 没有在等的卡时为 0
     */
    public static long getLatestCardTime(List<LuckyCard> cards) {
        long now = DateUtil2.getNowDate().getTime();
        long latest = 0;
        for (LuckyCard card : cards) {
            if (card.isAd) {
                continue;
            }
            long last = LuckyCardRecordHelper.getsInstance().getLastRecordTime(card.cardId);
            if (last > 0) {
                // Example: scratched 10000 ms ago with a 60000 ms cooldown gives 50000; an expired
                // cooldown is negative, so max against 0 drops it.
                latest = Math.max(latest, last + card.countDownDuration - now);
            }
        }
        return -latest;
    }
}
