/*
 * Robolectric tests of RedFruitActivity against the local server. The first test checks that a new
 * visitor shows 0 red fruit, moves the looper 3 s so FarmTreeFiveDialog appears, and claims the
 * fruit through its video. After a pause and resume the count reads 1 and no further offer shows.
 * The second test destroys the screen while the server is held, then waits for a direct answer so
 * that late replies have arrived.
 */
package com.raldeto.redorchard.ui.redfruit;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lorveno.work.app.view.dialog.FarmTreeFiveDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.TIYanGuoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedFruitActivityTest {

    /** A new user has no red fruit; 3 s after resuming FarmTreeFiveDialog offers one, its video gets it. */
    @Test(timeout = 120000)
    public void statsThenTheOfferedFruitViaVideo() throws Exception {
        AppTestSupport.loginAsVisitor();

        ActivityController<RedFruitActivity> controller = Robolectric.buildActivity(RedFruitActivity.class).setup();
        TextView count = controller.get().findViewById(R.id.num_hongguo);
        AppTestSupport.waitUntil(() -> "我的分红果: 0个".equals(count.getText().toString()));
        // Moving the paused looper's clock by 3 s runs the offer that was delayed after resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FarmTreeFiveDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        Thread.sleep(500);
        AppTestSupport.waitUntil(() -> {
            // The video is clicked only while the offer is showing, and the poll ends when it
            // closes.
            if (offer.isShowing()) offer.findViewById(R.id.kanshipin).performClick();
            return !offer.isShowing();
        });
        Thread.sleep(500);
        // Pausing and resuming makes the screen fetch its stats again, which now count 1.
        controller.pause().resume();
        AppTestSupport.waitUntil(() -> "我的分红果: 1个".equals(count.getText().toString()));
        // Another 3 s of looper time would show a second offer; the latest dialog must not be
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A new user leaves before the stats and the offer check answer: neither reaches the gone screen (getResources threw). */
    @Test(timeout = 120000)
    public void answersAfterLeavingAreDropped() throws Exception {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginOnNewDevice(0);
        synchronized (server) { // the server answers nothing until the screen is gone
            ActivityController<RedFruitActivity> controller = Robolectric.buildActivity(RedFruitActivity.class).setup();
            // The 3 s delay passes inside the lock, while no answer can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            controller.pause().stop().destroy();
        }
        final boolean[] answered = {false};
        // Asks the offer check directly and waits for an answer whose receive_status is true. By
        // then the destroyed screen's own answers have had time to return.
        RestManager.get().getHong(null, new RestManager.TiYanBack() {
            @Override
            public void onSuccess(TIYanGuoResponse response) {
                answered[0] = response.data.receive_status;
            }
        });
        AppTestSupport.waitUntil(() -> answered[0]);
        AppTestSupport.passTime(Duration.ofMillis(500));
        // Neither the offer nor any other FarmTreeFiveDialog may be left showing on the gone
        // screen.
        assertFalse(ShadowDialog.getLatestDialog() instanceof FarmTreeFiveDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
