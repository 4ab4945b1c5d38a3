/*
 * Checks the event's draw bookkeeping without any page, with the clock shifted by a stored network
 * time offset. getCurLotteryIndex is expected to give -1 before the event, the number of draws
 * made that day while it runs, and 13 once it has ended. lotteryOk hands its callback null for a
 * successful draw or a refusal message.
 */
package com.talrarel.earnmoney.huodong.activitySecond.db;

import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelper_1019_24Test {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** 把 DateUtil2 的时钟拨到活动第一个抽奖日之后 days 天的中午 */
    private static void moveClockTo(int days) {
        long start = ActivityUtils.getActivityStartTimeById("0");
        SPUtil.putLong("network_time_offset", start + days * DAY + DAY / 2 - System.currentTimeMillis());
    }

    @Test
    public void eventDaysGiveNotStartedUsedUpAndEnded() {
        ConfigHelper_1019_24 helper = ConfigHelper_1019_24.getInstance();
        ActivitysInfo info = ActivityUtils.getActivityInfosById("0");
        List<String> results = new ArrayList<>();

        moveClockTo(-1);
        assertEquals(-1, helper.getCurLotteryIndex(info));
        helper.lotteryOk(null, "RICE", results::add, info);
        assertEquals("活动还未开始", results.get(0));

        // On event day 3, twelve calls succeed with null and the thirteenth gets the daily-limit
        // message.
        moveClockTo(2);
        results.clear();
        for (int i = 0; i < 13; i++) {
            helper.lotteryOk(null, "RICE", results::add, info);
        }
        assertNull(results.get(11));
        assertEquals("今日抽奖次数已达上限，明天再来吧～", results.get(12));
        assertEquals(12, helper.getCurLotteryIndex(info));

        // Two days later the count is 0 for a day with no draws; one day more and the index reads
        // 13.
        moveClockTo(4);
        assertEquals(0, helper.getCurLotteryIndex(info));
        moveClockTo(5);
        assertEquals(13, helper.getCurLotteryIndex(info));
    }
}
