/*
 * Robolectric tests of RankingListActivity against the local server. The first test logs in a
 * visitor and waters 10 g through nested callbacks. It then opens the screen and checks the user's
 * own row, the list, the yesterday dialog and the rules dialog. The second test builds and
 * destroys the screen while holding the server's monitor, so the answers arrive only after the
 * screen is gone.
 */
package com.raldeto.redorchard.ui.rankinglist;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

    /** A new user who watered once is on today's list; yesterday's list and the rules open in dialogs. */
    @Test(timeout = 120000)
    public void todaysListMyRowYesterdayAndRules() throws Exception {
        AppTestSupport.server();
        final boolean[] done = {false};
        // The user is stored and made current inside the login callback, before the watering, so
        // the watering is made as this user.
        RestManager.get().startLoginForVisitor(null, 0, 0, false, new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User user) {
                UserPersist.store(user);
                RestManager.get().setCurrentUser(user.id);
                RestManager.get().takeWater(null, "01_tree_watering", "", "10", new RestManager.TakeWaterCallBack() {
                    @Override
                    public void onSuccess(TakeWaterReponse response) {
                        done[0] = true;
                    }
                });
            }
        });
        // A one-element array lets the inner callback set a flag that the wait can read.
        AppTestSupport.waitUntil(() -> done[0]);

        RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        TextView rank = activity.findViewById(R.id.ranking_tv);
        TextView watched = activity.findViewById(R.id.watch_count_tv);
        // 至少浇了这 10g (同一设备的用户在别的测试里也可能浇过水)
        AppTestSupport.waitUntil(() -> watched.getText().toString().matches("[1-9]\\d+g"));
        // Throws if the rank text is not a plain integer.
        assertTrue(Integer.parseInt(rank.getText().toString()) >= 1);
        assertEquals(UserPersist.load().name, ((TextView) activity.findViewById(R.id.ranking_name_tv)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.ranking_list_rv);
        assertTrue(list.getAdapter().getItemCount() >= 1);

        AppTestSupport.waitUntil(() -> {
            // Clicked again on every poll until the dialog is both the latest one and showing.
            activity.findViewById(R.id.yesterday_ranking_list_iv).performClick();
            return ShadowDialog.getLatestDialog() instanceof YesterdayRankingListDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        activity.findViewById(R.id.rule_tv).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof RuleDialog && rules.isShowing());
    }

    /** The user leaves before the lists arrive: they are dropped, not loaded into the gone screen (Glide threw). */
    @Test(timeout = 120000)
    public void listsArrivingAfterLeavingAreDropped() throws Exception {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        synchronized (server) { // the server answers nothing until the screen is gone
            // The whole lifecycle, through destroy, runs while the lock is held.
            Robolectric.buildActivity(RankingListActivity.class).setup().pause().stop().destroy();
        }
        // Once the lock is released, the answers arrive at the destroyed screen. Waiting one more
        // round trip and 500 ms gives them time to be handled; the test passes if nothing throws.
        AppTestSupport.awaitOneMoreRoundTrip();
        AppTestSupport.passTime(Duration.ofMillis(500));
    }
}
