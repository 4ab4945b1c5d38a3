/*
 * Checks how HomeClockTwoAdapter labels four slots whose times are chosen so that the outcome does
 * not depend on the hour. A closed window shows 补卡 (make up), a window open all day shows 打卡, one
 * not yet begun shows 未开始, and one already done shows 已打卡. Each button is then tapped.
 */
package com.raldeto.redorchard.about;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeClockAdapterTest {

    @Test
    public void slotsClockInWhileOpenMakeUpWhenPastAndWaitBeforeStart() {
        Context context = RuntimeEnvironment.getApplication();
        // 已过的、全天开着的、还没到的、已打卡的 (不论现在几点)
        HomeClockTwoBean bean = new HomeClockTwoBean(new String[]{"早起", "喝水", "睡觉", "早餐"},
                new String[]{"00:00-00:00", "00:00-24:00", "24:00-24:00", "00:00-24:00"},
                new Boolean[]{false, false, false, true});
        HomeClockAdapter adapter = new HomeClockTwoAdapter(context, bean);
        List<String> clicks = new ArrayList<>();
        adapter.setClickListener((position, type) -> clicks.add(position + ":" + type));

        String[] texts = {"补卡", "打卡", "未开始", "已打卡"};
        for (int i = 0; i < texts.length; i++) {
            // A fresh holder for each slot, with a bare FrameLayout as parent.
            HomeClockAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(texts[i], holder.tvButton.getText().toString());
            holder.tvButton.performClick();
        }
        // Only the first two slots report a tap: type 2 for making up and type 1 for clocking in.
        assertEquals(List.of("0:2", "1:1"), clicks);
    }
}
