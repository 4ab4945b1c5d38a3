/*
 * Writes two prize records, opens the record dialog and expects one list line per record, newest
 * first, built from the day, the draw number and the prize name.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Activity;
import android.widget.ListView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.huodong.lottery.config.db.AwardsRecordDaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrizeRecordDialogTest {

    @Test
    public void listsPrizeRecordsNewestFirst() {
        // The first two arguments are the day and the draw number, as the expected lines show: (2,
        // 3) becomes day 2, draw 3.
        AwardsRecordDaoHelper.getInstance().insertNew(1, 1, "智能手机碎片", 2);
        AwardsRecordDaoHelper.getInstance().insertNew(2, 3, "100金币", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PrizeRecordDialog dialog = new PrizeRecordDialog(activity, "0");
        dialog.showDialog();

        ListView list = dialog.findViewById(R.id.prize_record_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第2天 第3次 100金币", list.getAdapter().getItem(0));
        assertEquals("第1天 第1次 智能手机碎片", list.getAdapter().getItem(1));
    }
}
