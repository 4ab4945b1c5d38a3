/*
 * Writes coin records through the singleton helper, one of them dated yesterday by moving the
 * network time offset back one day. It then checks that per-type, per-day history and the totals,
 * per type and overall, read them back. The offset is reset to 0 before the remaining records, so
 * only the first one falls on the earlier day.
 */
package com.talrarel.earnmoney.db.helper;

import com.talrarel.earnmoney.db.entity.CoinRecordEntity;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoinRecordHelperTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void recordsAreKeptByTypeAndDayWithTheirTotals() {
        CoinRecordHelper helper = CoinRecordHelper.getsInstance();
        // 昨天的一条 (DateUtil2 的时钟往回拨一天)
        SPUtil.putLong("network_time_offset", -DAY);
        helper.addNewCoinRecordFromScratchCard(5);
        // Yesterday's date string must be taken while the offset is still -DAY.
        String yesterday = DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
        // Resetting the offset makes the remaining records, and the today string, fall on the
        // current day.
        SPUtil.putLong("network_time_offset", 0);
        String today = DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
        helper.addNewCoinRecordFromScratchCard(30);
        helper.addNewCoinRecordFromScratchCard(20);
        helper.addNewCoinRecordFromDoubleLuckyCard(40);
        helper.addNewCoinRecordFromLuckTurntableContinues2(100);
        helper.addNewCoinRecordFromPlayGameReward(15);

        List<CoinRecordEntity> scratchToday = helper.getHistory(1, today);
        assertEquals(2, scratchToday.size());
        // Today's two scratch records come back in the order they were added: 30, then 20.
        assertEquals(30, scratchToday.get(0).amount);
        assertEquals(20, scratchToday.get(1).amount);
        assertEquals(5, helper.getHistory(1, yesterday).get(0).amount);
        // 页面读回的类型: 转盘第 3 个宝箱 12, 游戏 400, 游戏翻倍 208
        assertEquals(100, helper.getHistory(12, today).get(0).amount);
        assertEquals(15, helper.getHistory(400, today).get(0).amount);
        // No doubled game reward was written, so type 208 has no rows.
        assertTrue(helper.getHistory(208, today).isEmpty());

        // Totals ignore the day: scratch is 5 + 30 + 20 = 55, and all types together are 55 + 40 +
        // 100 + 15 = 210.
        assertEquals(55, helper.getAllCoin(1));
        assertEquals(40, helper.getAllCoin(207));
        assertEquals(0, helper.getAllCoin(208));
        assertEquals(210, helper.getAllCoin());
    }
}
