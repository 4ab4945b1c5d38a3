package com.talrarel.earnmoney.activities;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ui.fruitranch.WithdrawActivity;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    /** "我的"页点总金币: 金币余额与折合的元 (10000 金币 = 1 元), "去提现"进入提现页 */
    @Test
    public void mineTabOpensTheCoinsAndTheirYuan() throws Exception {
        AppTestSupport.server();
        ServerSettings.AD_DISPLAY_FLAG = "1";
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-" + System.nanoTime());
        AtomicReference<User> logged = new AtomicReference<>();
        RestManager.get().startLoginForVisitor(app, 12345, System.currentTimeMillis(), false, new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User u) {
                UserPersist.store(u);
                RestManager.get().setCurrentUser(u.id);
                logged.set(u);
            }
        });
        AppTestSupport.waitUntil(() -> logged.get() != null);

        // "我的"页点总金币时打开的页面 (MineFragment.onAllCoinLayoutClicked)
        WithDrawActivity coins = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        assertEquals("12345", ((TextView) coins.findViewById(R.id.withdraw_coin_num)).getText().toString());
        assertEquals("约 ¥1.23", ((TextView) coins.findViewById(R.id.withdraw_coin_cash)).getText().toString());

        coins.findViewById(R.id.withdraw_coin_go).performClick();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(coins).getNextStartedActivity().getComponent().getClassName());
    }
}
