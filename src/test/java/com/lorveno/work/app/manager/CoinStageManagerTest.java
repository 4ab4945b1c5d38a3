/*
 * Moves the stored balance across the stages and checks the card coin range, the task ids and the
 * stage-up flag that CoinStageManager and CoinTaskConfig derive from it.
 */
package com.lorveno.work.app.manager;

import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 余额阶段 (app_settings.json: 5000 / 20000 / 50000) 给出的金币范围和任务 id
 */
@RunWith(RobolectricTestRunner.class)
public class CoinStageManagerTest {

    /**
     * Stores a new User with only the coin set, which becomes the balance the managers read.
     */
    private static void setBalance(int coin) {
        User user = new User();
        user.coin = coin;
        UserPersist.store(user);
    }

    @Test
    public void balanceStageGivesCoinRangeAndTaskId() {
        // A balance of 1000 is in the first stage, where cards pay 100 to 300.
        setBalance(1000);
        assertEquals(100, CoinStageManager.getCardMinCoin());
        assertEquals(300, CoinStageManager.getCardMaxCoin());
        assertEquals("SPINNER_COIN_1", CoinTaskConfig.getSpinnerTaskId());
        assertEquals("WHEEL_BOX_1", CoinTaskConfig.getTaskId(CoinRuleManager.getPolicy().luckyWheel.task_id_online_box));
        assertFalse(CoinStageManager.isStageUp());

        // A balance exactly at the stage 2 threshold already counts and narrows cards to 20 to 60.
        setBalance(CoinTaskConfig.TASK_STAGE_2);
        assertEquals(20, CoinStageManager.getCardMinCoin());
        assertEquals(60, CoinStageManager.getCardMaxCoin());
        assertEquals("SPINNER_COIN_3", CoinTaskConfig.getSpinnerTaskId());
        assertTrue(CoinStageManager.isStageUp());
    }

    @Test
    public void shortStageListsGiveTheirLastEntryToHigherStages() {
        setBalance(CoinTaskConfig.TASK_STAGE_3 + 1);
        assertEquals("DAILY_CHECK_IN", CoinTaskConfig.getDailyCheckTaskId());
        // A balance above stage 3, given the two-entry list "9,3", gets the last entry, 3.
        assertEquals(3, CoinStageManager.getStageNum("9,3"));
        assertEquals(100, CoinStageManager.getCheckIn7DayFinish());
    }
}
