/*
 * Covers the scratch-card list and card screens for a visitor with ads on. scratch wipes a view
 * row by row with touch events, and a card reached from the list is then built from the recorded
 * start intent and scratched on both layers. The first test checks the payout and its doubling by
 * video. The second checks that the ad row at index 1 plays the list's video, counted through
 * DISPLAY records in the analysis database by displays, and opens no card.
 */
package com.talrarel.earnmoney.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorveno.work.app.view.dialog.GetGoldCoinsFiveGuaranteedDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.analysis.Analysis;
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.AnalysisUtil;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    /** Wipes the view row by row, as a finger does. */
    public static void scratch(View view) {
        // All events share one timestamp; only their positions matter.
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        // 11 rows from y = 0 to y = h: for h = 500, the rows are at 0, 50, …, 500, and each is a
        // down, a move across the full width and an up.
        for (int row = 0; row <= 10; row++) {
            float y = h * row / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, y, 0));
        }
    }

    /** A card from the list: scratched top and bottom, its coins submitted, then doubled by the video. */
    @Test
    public void scratchingACardPaysItsCoinsAndTheVideoDoublesThem() throws Exception {
        AppTestSupport.loginAsVisitor();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        // Turning off the first-scratch tip keeps it from covering the card.
        SPUtil.putBoolean("first_scratch_tip", false);
        MainProfitActivity list = Robolectric.buildActivity(MainProfitActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.scratch_recycler);
        // Index 2 is a regular card; index 1 is the ad row covered by the other test.
        AppTestSupport.waitUntil(() -> recycler.findViewHolderForAdapterPosition(2) != null);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric only records the start, so the card activity is built by hand from that
        // intent.
        AppTestSupport.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ScratchCardActivity.class.getName(), next.getComponent().getClassName());

        ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class, next).setup().get();
        int before = UserPersist.getCoinBalance();
        scratch(card.findViewById(R.id.scratchTop_view));
        scratch(card.findViewById(R.id.scratch_bottom_view));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetGoldCoinsFiveGuaranteedDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        int won = UserPersist.getCoinBalance() - before;
        int bottom = Integer.parseInt(((TextView) card.findViewById(R.id.bottom_win_tv)).getText().toString());
        // The payout is either the bottom layer's number or the card's prize, depending on which
        // one won.
        assertTrue(won == bottom || won == card.prizeNum);

        View watch = reward.findViewById(R.id.watch_award_tv);
        AppTestSupport.waitUntil(() -> watch.getVisibility() == View.VISIBLE);
        watch.performClick();
        // The video's own result dialog replaces the reward one; once it shows, the doubling has
        // been applied.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != reward && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 2 * won, UserPersist.getCoinBalance());
    }

    /** The ad card at index 1 of the list shows (a row with height) and its tap plays the list's video, no card opens. */
    @Test
    public void theAdCardShowsAndPlaysItsVideoNotACard() throws Exception {
        AppTestSupport.loginAsVisitor();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        // The unit is read before the list starts, so the display count taken here is the
        // baseline.
        String unit = RemoteConfigManager.get().getLuckyCardIntoInfoVideoAdUnit();
        int before = displays(unit);
        MainProfitActivity list = Robolectric.buildActivity(MainProfitActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.scratch_recycler);
        AppTestSupport.waitUntil(() -> recycler.findViewHolderForAdapterPosition(1) != null);
        View ad = recycler.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(ad.getHeight() > 0);
        ad.performClick();
        // The tap must add exactly one DISPLAY record for the list's video unit.
        AppTestSupport.waitUntil(() -> displays(unit) == before + 1);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    private static int displays(String unit) {
        int n = 0;
        // The DAO query runs on the io scheduler, and blockingGet waits for its rows.
        for (AdBehaviorRecord r : Analysis.INSTANCE.getDb().adBehaviorRecordDao().getAll().subscribeOn(Schedulers.io()).blockingGet()) {
            if (unit.equals(r.getAdId()) && AnalysisUtil.ClickFlag.DISPLAY.equals(r.getClickFlag())) n++;
        }
        return n;
    }
}
