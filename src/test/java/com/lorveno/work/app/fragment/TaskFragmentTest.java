package com.lorveno.work.app.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFullDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ui.base.BaseActivity;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    /** Nothing in the app hosts the task tab or the earn lists: a plain page of the app */
    public static class Host extends BaseActivity { }

    /**
     * Builds a fresh activity on each call; commitNow attaches the fragment synchronously instead
     * of posting the transaction.
     */
    public static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Taps an entry and expects the next started activity to be the given screen; each call
     * consumes one started intent.
     */
    private static void assertOpens(Host host, int entry, Class<?> screen) throws Exception {
        host.findViewById(entry).performClick();
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.waitUntil(() -> true);  // ButterKnife 去抖
    }

    /** Resume checks in once (dialog, day 1), today's slot doubles it; the banner's entries (two only with ads on). */
    @Test
    public void checkInOnResumeDoubledBySlotAndBannerEntries() throws Exception {
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        SPUtil.putBoolean("first_enter_aiheshui", false);  // 应用里没有代码清除它
        int before = UserPersist.getCoinBalance();
        Host host = host(new TaskFragment());
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetGoldCoinsFullDialog);
        // The resume check-in's payment, used as the unit for the doubling below.
        int paid = UserPersist.getCoinBalance() - before;
        assertEquals("已连续签到 1 天", ((TextView) host.findViewById(R.id.sign_in_count_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.count_down_btn).performClick();

        // At most two taps, stopping once the stored status, read as 1 when unset, says the day
        // has been doubled.
        for (int i = 0; i < 2 && SPUtil.getInt("sp_sign_in_status", 1) != TaskFragment.SIGN_IN_HAS_DOUBLE; i++) {
            host.findViewById(R.id.one_sign_day_iv).performClick();  // 第一次点时视频可能还在加载
            AppTestSupport.waitUntil(() -> true);
        }
        // Doubling pays the same amount again: if the check-in paid 30, the wait ends at before +
        // 60.
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() - before == 2 * paid);
        assertEquals("已领", ((TextView) host.findViewById(R.id.one_sign_state_tv)).getText().toString());

        assertOpens(host, R.id.ivScratchCard, MainProfitActivity.class);
        assertOpens(host, R.id.ivGame, GameActivity.class);
        assertOpens(host, R.id.ivLuckyCard, LuckyTurntableActivity.class);
        // With ads off, a second host hides the scratch card frame; the flag is then set back on.
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        Host noAds = host(new TaskFragment());
        assertEquals(View.GONE, noAds.findViewById(R.id.fl_guaguale).getVisibility());
        SPUtil.putBoolean("sp_show_ad_open_id", true);
    }

    /** After a full week (7 days stored yesterday, as the app stores them) today's check-in pays the week's finish and opens the next week at day 1. */
    @Test
    public void checkInAfterAFullWeekPaysTheWeekFinishAndStartsAtDayOne() throws Exception {
        AppTestSupport.loginOnNewDevice(0);
        SPUtil.putBoolean("first_enter_aiheshui", false);  // 应用里没有代码清除它
        SPUtil.putInt("sp_sign_in_continue_days", 7);
        // Yesterday, in the app's own date format, so today continues the stored seven-day streak
        // rather than breaking it.
        SPUtil.putString("sp_sign_in_date", DateUtil.date2String(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)), DateUtil.YYYYMMDD_FORMAT));
        int before = UserPersist.getCoinBalance();
        // Read before the fragment opens, so it is compared with the whole balance change caused
        // by resume.
        int weekFinish = CoinStageManager.getCheckIn7DayFinish();
        Host host = host(new TaskFragment());
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetGoldCoinsFullDialog);
        assertEquals("已签到 1 天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text_view)).getText().toString());
        // The whole change equals the week-finish amount.
        assertEquals(weekFinish, UserPersist.getCoinBalance() - before);
        assertEquals("已连续签到 1 天", ((TextView) host.findViewById(R.id.sign_in_count_tv)).getText().toString());
    }
}
