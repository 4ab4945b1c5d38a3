/*
 * Drives the event's lottery page the way a user would, through Robolectric. It shifts the app's
 * clock with a stored network time offset and reaches the page through the intent that
 * MainHomeActivity starts on setup. It then clicks the wheel and reads back dialogs, toasts, the
 * chance counter and the prize records. One test walks an event day from a not-started click to
 * the twelve-draw cap and the exit prompt; the other turns ads on and checks a prize dialog closed
 * during its video.
 */
package com.talrarel.earnmoney.huodong.activitySecond.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.lottery.config.db.AwardsRecordDaoHelper;
import com.talrarel.earnmoney.huodong.summerDialog.ActivityRuleDialog;
import com.talrarel.earnmoney.huodong.summerDialog.GetDebrisDialog;
import com.talrarel.earnmoney.huodong.summerDialog.PrizeRecordDialog;
import com.talrarel.earnmoney.huodong.summerDialog.SummerNoStartDialog;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.view.BackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity1019_24Test {

    /**
     * The L makes the whole product long, so days * DAY in moveClockTo stays long for negative or
     * large days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** 把 DateUtil2 的时钟拨到活动第一个抽奖日之后 days 天的中午 */
    private static void moveClockTo(int days) {
        long start = ActivityUtils.getActivityStartTimeById("0");
        // The offset is the target time minus the real time, so days = 1 lands 36 hours after the
        // start and days = -1 lands 12 hours before it; each call replaces the previous offset.
        SPUtil.putLong("network_time_offset", start + days * DAY + DAY / 2 - System.currentTimeMillis());
    }

    /** 果树页的抽奖图标打开的页面 (MainHomeActivity) 转到活动页 */
    private static Activity1019_24 open() {
        MainHomeActivity wheel = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The home screen is expected to start the lottery page on setup, and the page is built
        // from that same intent.
        Intent intent = shadowOf(wheel).getNextStartedActivity();
        return Robolectric.buildActivity(Activity1019_24.class, intent).setup().get();
    }

    @Test
    public void notStartedThenTwelveDrawsRecordedByDayAndNumber() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        // Half a day before the start, a wheel click must show the not-started dialog instead of
        // drawing.
        moveClockTo(-1);
        open().findViewById(R.id.nineWheelGo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SummerNoStartDialog);

        // Offset 1 is event day 2, as the record checks below expect; a fresh page is built under
        // the new clock.
        moveClockTo(1);
        Activity1019_24 activity = open();
        activity.findViewById(R.id.summer_rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivityRuleDialog);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.summer_reward).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrizeRecordDialog);
        TextView chances = activity.findViewById(R.id.summer_lottery_chance_textView);
        // A new day starts with 12 chances.
        assertEquals("12", chances.getText().toString());

        // 活动第 2 天抽 12 次 (两次点击要隔开 1 秒以上, 页面用真实时钟防连点); 领到的奖品记为第 2 天的第几次
        int chips = AwardsRecordDaoHelper.getInstance().getAllRecords().size();
        for (int draw = 1; draw <= 12; draw++) {
            Thread.sleep(1100);
            activity.findViewById(R.id.nineWheelGo).performClick();
            // Advances the main looper 4 seconds so delayed work started by the click, up to the
            // prize dialog, has run before the latest dialog is read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Dialog prize = ShadowDialog.getLatestDialog();
            if (prize instanceof GetDebrisDialog) {
                chips++;
                prize.findViewById(R.id.sure_layout).performClick();
                // recorded copies chips because chips changes on every pass and the lambda can
                // only capture an effectively final local.
                int recorded = chips, number = draw;
                AppTestSupport.waitUntil(() -> AwardsRecordDaoHelper.getInstance().getAllRecords().size() == recorded);
                // Index 0 must be the record just written, so the list comes newest first; a
                // fragment on the 7th draw is stored as day 2, count 7.
                AwardsRecordDaoHelper.AwardsRecord record = AwardsRecordDaoHelper.getInstance().getAllRecords().get(0);
                assertEquals(2, record.day);
                assertEquals(number, record.count);
                prize.findViewById(R.id.close_btn2).performClick();
            } else {
                prize.dismiss();
            }
            ShadowLooper.idleMainLooper();
            assertFalse(prize.isShowing());
            // Each draw takes one chance whatever the prize: after draw 5 the counter reads 7.
            assertEquals(String.valueOf(12 - draw), chances.getText().toString());
            // With 2 chances left, back brings a prompt whose title mentions them, and go on keeps
            // the page open.
            if (draw == 10) {
                activity.onBackPressed();
                ShadowLooper.idleMainLooper();
                BackDialog back = (BackDialog) ShadowDialog.getLatestDialog();
                assertTrue(((TextView) back.findViewById(R.id.tv_title)).getText().toString().contains("2"));
                back.findViewById(R.id.tv_go_on).performClick();
                assertFalse(activity.isFinishing());
            }
        }
        // A 13th click is refused with the daily-limit toast, and with no chances left back
        // finishes the page without a prompt.
        activity.findViewById(R.id.nineWheelGo).performClick();
        assertEquals("今日抽奖次数已达上限，明天再来吧～", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Ads on: get starts the prize's video and close closes the prize; the video's close then closes nothing more. */
    @Test
    public void prizeClosedBeforeItsVideoEndsStaysClosedWhenTheVideoCloses() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        moveClockTo(1);
        Activity1019_24 activity = open();
        Dialog prize = null;
        // prize starts null, which is no GetDebrisDialog, so the first pass always runs; a
        // non-fragment prize from the previous pass is dismissed before drawing again.
        for (int draw = 1; draw <= 12 && !(prize instanceof GetDebrisDialog); draw++) {
            if (prize != null) prize.dismiss();
            Thread.sleep(1100);
            activity.findViewById(R.id.nineWheelGo).performClick();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            prize = ShadowDialog.getLatestDialog();
        }
        assertTrue(prize instanceof GetDebrisDialog);
        View close = prize.findViewById(R.id.close_btn2);
        AppTestSupport.runUntil(close::isShown);

        prize.findViewById(R.id.sure_layout).performClick();
        close.performClick();
        assertFalse(prize.isShowing());
        // Waiting for this toast lets the video's close handling run before the dialog is checked
        // a second time.
        AppTestSupport.waitUntil(() -> "看完视频领奖励哦".equals(ShadowToast.getTextOfLatestToast()));  // the video, shown and closed
        assertFalse(prize.isShowing());
    }
}
