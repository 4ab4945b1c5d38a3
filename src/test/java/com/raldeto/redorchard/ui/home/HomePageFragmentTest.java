/*
 * Tests HomeFragment, the dashboard added over a MainActivity: the red envelope and its closing
 * ad, the clock entry, the next check-in slot, the floating coin and the floating video. Each test
 * logs in a visitor, sets the app clock and ad switches, then adds the fragment with commitNow and
 * polls its views and dialogs. The second test moves the default time zone so that the wall clock
 * reads 07:15, and it overwrites the red-envelope timestamp. @After puts back the ad flag, the
 * zone and that timestamp.
 */
package com.raldeto.redorchard.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lorveno.work.app.view.dialog.GetGoldCoinsDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFourGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;

import com.lorveno.work.app.view.dialog.DidNotReceiveDialog;
import com.lorveno.work.app.view.dialog.RedEnvelopeGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.MainActivity;
import com.raldeto.redorchard.utils.ListDataSave;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private final TimeZone zone = TimeZone.getDefault();
    /**
     * The "redenvelope" preferences file, which holds the timestamp that the second test
     * overwrites.
     */
    private final SPUtils envelope = SPUtils.getInstance("redenvelope");
    /**
     * -1 means the timestamp was never touched; 0 means it had no stored value (the default of
     * getLong); any other value is the old timestamp to put back.
     */
    private long envelopeAt = -1;

    @After
    public void restoreServerAdSwitch() {
        ServerSettings.AD_DISPLAY_FLAG = "1";
        TimeZone.setDefault(zone);
        // An absent entry is removed rather than written as 0, so the file is left as it was
        // found.
        if (envelopeAt == 0) envelope.remove("redenvelope");
        else if (envelopeAt > 0) envelope.put("redenvelope", envelopeAt);
    }

    /** 首页仪表盘 (MainActivity 的默认页 HomeFragment): 首次进入领红包, 倒计时中点红包说还没到, 打卡入口打开 ClockActivity */
    @Test
    public void redEnvelopeThenNotYetThenClockActivity() throws Exception {
        ClockFragmentTest.loginVisitor();
        // Zero offset makes the app's server clock equal the device clock.
        SPUtil.putLong("network_time_offset", 0L);
        ServerSettings.AD_DISPLAY_FLAG = "0";
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.Companion.newInstance(false)).commitNow();
        // On this first visit the dashboard opens the red-envelope dialog by itself.
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(RedEnvelopeGuaranteedDialog.class) != null);
        // 关闭红包时去取插屏广告: 服务器列出的 taurusx 插屏开始加载 (别的测试加载好的先悄悄播掉)
        InterstitialAd closeAd = TaurusXAdLoader.getInterstitial(main, "standin-full-screen-video");
        // Clearing the listener before show() plays out an ad that an earlier test loaded without
        // triggering its callbacks.
        closeAd.setAdListener(null);
        closeAd.show();
        ArrayList<View> close = new ArrayList<>(); // 对话框的关闭钮 (底部广告里也有一个同 id 的)
        ClockFragmentTest.shown(RedEnvelopeGuaranteedDialog.class).getWindow().getDecorView()
                .findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Closing the envelope is what starts the interstitial load, so the next line waits until
        // that ad is ready.
        close.get(0).performClick();
        AppTestSupport.waitUntil(closeAd::isReady);

        // During the countdown, tapping the envelope gives the not-yet dialog instead of a new
        // reward.
        main.findViewById(R.id.mRedEnvelope_ll).performClick();
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(DidNotReceiveDialog.class) != null);

        main.findViewById(R.id.home_page_top_left_ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the started intent shows ClockActivity sets up without error.
        Robolectric.buildActivity(ClockActivity.class, next).setup();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** 首页 (墙钟 07:15, 用时区定): 下一个打卡项, 打卡后换成下一项; 悬浮金币付其金币; 悬浮视频看完付奖励 */
    @Test
    public void nextSlotFloatingCoinAndVideoTask() throws Exception {
        ClockFragmentTest.loginVisitor();
        // Minutes from the current UTC time of day to 07:15. At 10:00 UTC this is 435 - 600 =
        // -165.
        long minutes = ((7 * 60 + 15) * 60_000L - System.currentTimeMillis() % (24 * 3600_000L)) / 60_000L;
        // Wraps the difference into -720..720 minutes, so the zone stays within twelve hours of
        // GMT. At 23:00 UTC, -945 becomes 495.
        minutes = minutes > 720 ? minutes - 1440 : minutes < -720 ? minutes + 1440 : minutes;
        // Builds a custom zone id such as GMT-02:45 or GMT+08:15, so the local wall clock reads
        // about 07:15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        SPUtil.putLong("network_time_offset", 0L);
        // Calendar is read after the zone change, so the stored day is today in the new zone and
        // no new-day reset happens.
        SPStaticUtils.put("currentDay_num", Calendar.getInstance().get(Calendar.DATE));
        SPStaticUtils.put("ProNum", 0);
        // Clears the stored button states so that no slot counts as done.
        new ListDataSave(RuntimeEnvironment.getApplication(), "Select_Btn_Str").setDataList("Select_Btn_Str", null);
        SPUtil.putInt("sp_float_coin_suspension_times", 0);
        SPUtil.putLong("watch_ad_times_flo", -1L);
        // The old timestamp is kept for @After before it is overwritten with now.
        envelopeAt = envelope.getLong("redenvelope", 0);
        envelope.put("redenvelope", System.currentTimeMillis());
        ServerSettings.AD_DISPLAY_FLAG = "0";
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = HomeFragment.Companion.newInstance(false);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View page = home.requireView();
        // The ad switch is turned on only after the fragment is built.
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        // At 07:15 the next slot is washing, whose window starts at 07:00.
        AppTestSupport.waitUntil(() -> "洗漱打卡".equals(text(page, R.id.home_page_top_btn_tv)));
        assertEquals("07:00", text(page, R.id.home_page_tv));

        // Checking in moves the card to the next slot (早餐 at 07:30) and the progress to 1/20.
        page.findViewById(R.id.redbook_btn).performClick();
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(GetGoldCoinsFourGuaranteedDialog.class) != null);
        assertEquals("早餐打卡", text(page, R.id.home_page_top_btn_tv));
        assertEquals("07:30", text(page, R.id.home_page_tv));
        assertEquals("今日打卡进度   1/20", text(page, R.id.home_page_top_tv));
        ClockFragmentTest.shown(GetGoldCoinsFourGuaranteedDialog.class).dismiss();

        // The coin amount is read from the label, and the balance must rise by exactly that much.
        int coin = Integer.parseInt(text(page, R.id.zero_coin_tv));
        int before = UserPersist.getCoinBalance();
        page.findViewById(R.id.zero_coin_group).performClick();
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(GetGoldCoinsGuaranteedDialog.class) != null);
        assertEquals(before + coin, UserPersist.getCoinBalance());
        // A collected floating coin hides its group but keeps its layout space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, page.findViewById(R.id.zero_coin_group).getVisibility());
        ClockFragmentTest.shown(GetGoldCoinsGuaranteedDialog.class).dismiss();

        int beforeVideo = UserPersist.getCoinBalance();
        page.findViewById(R.id.flo_video).performClick();
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(GetGoldCoinsDialog.class) != null);
        // The video's reward amount is not shown in advance, so the test only checks that the
        // balance grew.
        assertTrue(UserPersist.getCoinBalance() > beforeVideo);
    }
}
