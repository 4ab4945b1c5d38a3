/*
 * Checks that the coin detail screen lists every stored coin record with the newest first. The
 * record helper is a process-wide singleton, so the coin_record table is emptied both before and
 * after the test. That way, records left by other tests in the same process cannot change the
 * expected count of 2.
 */
package com.talrarel.earnmoney.activities;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CoinDetailActivityTest {

    // CoinRecordHelper 是单例, 记录会留给同一进程里的其它测试: 前后都清空
    @Before
    @After
    public void clearRecords() {
        // A null where clause with null arguments deletes every row of coin_record.
        CoinRecordHelper.getsInstance().getWritableDatabase().delete("coin_record", null, null);
    }

    @Test
    public void listsEveryCoinRecordNewestFirst() {
        CoinRecordHelper.getsInstance().addNewCoinRecordFromScratchCard(30);
        CoinRecordHelper.getsInstance().addNewCoinRecordFromPlayGameReward(15);

        CoinDetailActivity activity = Robolectric.setupActivity(CoinDetailActivity.class);
        RecyclerView list = activity.findViewById(R.id.coin_detail_list);
        // Without a measure and a layout pass the RecyclerView attaches no item views, so
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.coin_detail_item_name);
        TextView amount = list.getChildAt(0).findViewById(R.id.coin_detail_item_amount);
        // The game reward was added after the scratch card, so finding it at position 0 is what
        // proves the newest-first order.
        assertEquals("玩游戏", name.getText().toString());
        assertEquals("+15", amount.getText().toString());
        assertEquals("刮刮卡", ((TextView) list.getChildAt(1).findViewById(R.id.coin_detail_item_name)).getText().toString());
    }
}
