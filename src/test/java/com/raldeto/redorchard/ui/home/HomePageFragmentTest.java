package com.raldeto.redorchard.ui.home;

import android.content.Intent;

import com.lorveno.work.app.view.dialog.DidNotReceiveDialog;
import com.lorveno.work.app.view.dialog.RedEnvelopeGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.MainActivity;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @After
    public void restoreServerAdSwitch() {
        ServerSettings.AD_DISPLAY_FLAG = "1";
    }

    /** 首页仪表盘 (MainActivity 的默认页 HomeFragment): 首次进入领红包, 倒计时中点红包说还没到, 打卡入口打开 ClockActivity */
    @Test
    public void redEnvelopeThenNotYetThenClockActivity() throws Exception {
        ClockFragmentTest.loginVisitor();
        SPUtil.putLong("network_time_offset", 0L);
        ServerSettings.AD_DISPLAY_FLAG = "0";
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.Companion.newInstance(false)).commitNow();
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(RedEnvelopeGuaranteedDialog.class) != null);
        ClockFragmentTest.shown(RedEnvelopeGuaranteedDialog.class).dismiss();

        main.findViewById(R.id.mRedEnvelope_ll).performClick();
        AppTestSupport.waitUntil(() -> ClockFragmentTest.shown(DidNotReceiveDialog.class) != null);

        main.findViewById(R.id.home_page_top_left_ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ClockActivity.class, next).setup();
    }
}
