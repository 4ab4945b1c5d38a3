/*
 * Logs in on a new device holding 12345 coins and opens the coin page that the "mine" tab opens.
 * It checks the balance and its yuan value at 10000 coins per yuan, then checks that "去提现" starts
 * the withdraw screen.
 */
package com.talrarel.earnmoney.activities;

import android.app.Application;
import android.widget.TextView;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ui.fruitranch.WithdrawActivity;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    /** "我的"页点总金币: 金币余额与折合的元 (10000 金币 = 1 元), "去提现"进入提现页 */
    @Test
    public void mineTabOpensTheCoinsAndTheirYuan() throws Exception {
        AppTestSupport.server();
        // The ad display flag is set on the server settings before logging in.
        ServerSettings.AD_DISPLAY_FLAG = "1";
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.loginOnNewDevice(12345);

        // "我的"页点总金币时打开的页面 (MineFragment.onAllCoinLayoutClicked)
        WithDrawActivity coins = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        assertEquals("12345", ((TextView) coins.findViewById(R.id.withdraw_coin_num)).getText().toString());
        // 12345 / 10000 = 1.2345, shown to two decimals as 1.23.
        assertEquals("约 ¥1.23", ((TextView) coins.findViewById(R.id.withdraw_coin_cash)).getText().toString());

        coins.findViewById(R.id.withdraw_coin_go).performClick();
        // The target is WithdrawActivity from another package, not the WithDrawActivity opened
        // above.
        assertEquals(WithdrawActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
    }
}
