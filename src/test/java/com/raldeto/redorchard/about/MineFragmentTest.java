package com.raldeto.redorchard.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ui.MainActivity;
import com.talrarel.earnmoney.activities.CoinDetailActivity;
import com.talrarel.earnmoney.activities.WithDrawActivity;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** The mine tab shows name, balance and cash; the coin row, withdraw and copy-my-code work. */
    @Test
    public void mineTabShowsTheBalanceAndOpensItsScreens() throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        User user = new User();
        user.id = "1";
        user.name = "游客1";
        user.coin = 12345;
        user.invitation_code = "ABCDEFG";
        UserPersist.store(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(4).performClick();
        AppTestSupport.waitUntil(() -> true);

        assertEquals("游客1", ((TextView) main.findViewById(R.id.main_mine_name_text)).getText().toString());
        assertEquals("12345", ((TextView) main.findViewById(R.id.main_mine_today_coin)).getText().toString());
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
}
