/*
 * Robolectric tests of MainActivity's mine tab. The first test stores a user by hand and opens the
 * tab with ads on. It checks the name, coin count and cash, the screens started by the coin and
 * withdraw rows, and the copy of the invitation code. The second logs an inviter in on one device,
 * then opens the main screen as a fresh invitee on another with ads off. It tries a short and a
 * full invitation code, then drives the address, about-us and upgrade rows.
 */
package com.raldeto.redorchard.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ui.MainActivity;
import com.raldeto.redorchard.ui.privacy.AddressActivity;
import com.talrarel.earnmoney.activities.CoinDetailActivity;
import com.talrarel.earnmoney.activities.WithDrawActivity;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.bakumon.moneykeeper.ui.about.AboutUsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** The mine tab shows name, balance and cash; the coin row, withdraw and copy-my-code work. */
    @Test
    public void mineTabShowsTheBalanceAndOpensItsScreens() throws Exception {
        AppTestSupport.server();
        // With the ad switch on the bar has five tabs, so the mine tab is at index 4.
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        User user = new User();
        user.id = "1";
        user.name = "游客1";
        user.coin = 12345;
        user.invitation_code = "ABCDEFG";
        // The stored user is what the tab shows; the cash below is derived from its 12345 coins.
        UserPersist.store(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(4).performClick();
        // With a condition already true, waitUntil skips its loop but still idles the main looper
        // once, which lets the tab switch settle.
        AppTestSupport.waitUntil(() -> true);

        assertEquals("游客1", ((TextView) main.findViewById(R.id.main_mine_name_text)).getText().toString());
        assertEquals("12345", ((TextView) main.findViewById(R.id.main_mine_today_coin)).getText().toString());
        // 12345 coins show as ¥1.23, that is 10000 coins to one yuan, kept to two places.
        assertEquals("¥1.23", ((TextView) main.findViewById(R.id.main_mine_all_coin)).getText().toString());
        main.findViewById(R.id.main_mine_today_coin_ll).performClick();
        assertEquals(CoinDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.waitUntil(() -> true); // ButterKnife's clicks are debounced until the next frame
        main.findViewById(R.id.main_mine_all_coin_rl).performClick();
        assertEquals(WithDrawActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.waitUntil(() -> true); // re-enables the debounced clicks for the tests after this one
        main.findViewById(R.id.fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABCDEFG", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** On a first start the tab shows the new visitor's code; a 7-character invitation code is sent and locks the field, a shorter one is not; (ads off) address, about us and upgrade rows. */
    @Test
    public void invitationCodeAndTheAddressAboutUsAndUpgradeRows() throws Exception {
        AppTestSupport.server();
        // With ads off the bar has three tabs, so the mine tab is at index 2.
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        // The inviter gets its own device and user, so its code is one the server knows and
        // differs from the invitee's.
        String inviter = AppTestSupport.loginOnNewDevice(0).invitation_code;
        // the invitee: a first start on a phone of its own, logged in by the main screen
        AppTestSupport.newDevice();
        // With user_info emptied no user is stored, which leaves the login to the main screen.
        SPUtil.putString("user_info", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
        // The wait ensures the three-tab bar is built before a tab is clicked.
        AppTestSupport.waitUntil(() -> ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildCount() == 3);
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(2).performClick();
        AppTestSupport.waitUntil(() -> true);
        assertEquals(UserPersist.load().invitation_code, ((TextView) main.findViewById(R.id.yaomae)).getText().toString());

        EditText code = main.findViewById(R.id.tianxie);
        // Six characters are one short, so the code is not sent and the field stays focusable.
        code.setText(inviter.substring(0, 6));
        AppTestSupport.waitUntil(() -> true);
        assertTrue(code.isFocusable());
        code.setText(inviter);
        AppTestSupport.waitUntil(() -> !code.isFocusable()); // the server took the code

        RecyclerView rows = main.findViewById(R.id.rv_my);
        // The address screen's intent is read from the application's queue, not from the
        // activity's.
        rows.getChildAt(0).performClick();
        Intent address = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, address).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.cell_phone)).setText("13800000000");
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(form.isFinishing());
        // A second AddressActivity, built without the intent, must read back what the first one
        // saved.
        form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals("张三", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000000", ((EditText) form.findViewById(R.id.cell_phone)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        // The about intent is implicit, so the package manager resolves it; it is then given an
        // explicit class so that Robolectric can build it.
        assertEquals(AboutUsActivity.class.getName(), main.getPackageManager().resolveActivity(about, 0).activityInfo.name);
        about.setClass(main, AboutUsActivity.class);
        assertFalse(Robolectric.buildActivity(AboutUsActivity.class, about).setup().get().isFinishing());
        rows.getChildAt(2).performClick();
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast()); // Bugly's Beta has no newer version
    }
}
