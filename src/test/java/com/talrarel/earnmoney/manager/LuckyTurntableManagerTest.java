/*
 * Checks the lucky turntable: play gives one of three reward types with coins inside each type's
 * range, and the daily count kept by addOne starts over when the clock moves a day.
 */
package com.talrarel.earnmoney.manager;

import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LuckyTurntableManagerTest {

    @Test
    public void drawGivesCoinsBigCoinsOrAnEggWithCoinsInTheirRange() {
        // 余额 0 (无用户) 为第一阶段: 金币 20..100, 大额金币 200..500
        Set<Integer> types = new HashSet<>();
        // 300 draws make all three types very likely to appear; the final check fails if any type
        // never shows.
        for (int i = 0; i < 300; i++) {
            LuckyTurntableManager.PlayReward reward = LuckyTurntableManager.get().play();
            types.add(reward.type);
            int coin = reward.coinNumber;
            if (reward.type == 1) {
                assertTrue(coin + "", coin >= 20 && coin <= 100);
            } else if (reward.type == 2) {
                assertTrue(coin + "", coin >= 200 && coin <= 500);
            } else {
                assertEquals(3, reward.type);
            }
        }
        assertEquals(Set.of(1, 2, 3), types);
    }

    @Test
    public void dailyCountStartsAgainTheNextDay() {
        LuckyTurntableManager manager = LuckyTurntableManager.get();
        assertEquals(0, manager.getTodayPlayCount());
        manager.addOne();
        manager.addOne();
        assertEquals(2, manager.getTodayPlayCount());

        // Exactly one day ahead of the real time, so the date moves to the next one and the stored
        // count no longer applies.
        SPUtil.putLong("network_time_offset", 24 * 60 * 60 * 1000L);
        assertEquals(0, manager.getTodayPlayCount());
        manager.addOne();
        assertEquals(1, manager.getTodayPlayCount());
    }
}
