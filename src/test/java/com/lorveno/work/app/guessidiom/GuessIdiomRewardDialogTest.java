package com.lorveno.work.app.guessidiom;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.SPStaticUtils;
import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.GuessIdiomHomeActivity;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuessIdiomRewardDialogTest {

    /** A signed-in user with ads on, on the idiom screen. */
    private static GuessIdiomHomeActivity start() throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        RestManager.get().startLoginForVisitor(null, 0, 0, false, new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User user) {
                UserPersist.store(user);
                RestManager.get().setCurrentUser(user.id);
            }
        });
        AppTestSupport.waitUntil(() -> !RestManager.get().getCurrentUserId().isEmpty());
        // ButterKnife lets clicks through again from a posted runnable; one that an earlier test left
        // queued is dropped between tests, so it is let through here as that runnable would.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // Every third tap also plays a video whose close pays an answer coin; its record would race the float coin's
        SPStaticUtils.put("guessldiom_num", 1);
        return Robolectric.buildActivity(GuessIdiomHomeActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Float coin: GetGoldCoinsDialog (server ad list) shows coin and balance, its video doubles, close closes. */
    @Test
    public void floatCoinDialogDoublesThroughServerAdListAndCloses() throws Exception {
        GuessIdiomHomeActivity activity = start();
        activity.findViewById(R.id.second_coin_group).performClick();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.coin_number_tv) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        int coin = Integer.parseInt(text(reward, R.id.title_tv));
        assertTrue(coin > 0);
        int balance = UserPersist.getCoinBalance();
        assertEquals(String.valueOf(balance), text(reward, R.id.coin_number_tv));

        AppTestSupport.waitUntil(() -> reward.findViewById(R.id.watchAwardTv).isShown());
        reward.findViewById(R.id.watchAwardTv).performClick();
        AppTestSupport.waitUntil(() -> !reward.isShowing() && ShadowDialog.getLatestDialog() != reward
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog doubled = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(coin), text(doubled, R.id.title_tv));
        assertTrue(UserPersist.getCoinBalance() >= balance + coin);

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(doubled.findViewById(R.id.count_down_btn2).isShown());
        doubled.findViewById(R.id.count_down_btn2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(doubled.isShowing());
    }
}
