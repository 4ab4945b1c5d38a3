package com.raldeto.redorchard.ui.redfruit;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lorveno.work.app.view.dialog.FarmTreeFiveDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FarmTreeFiveDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        Thread.sleep(500);
        AppTestSupport.waitUntil(() -> {
            if (offer.isShowing()) offer.findViewById(R.id.kanshipin).performClick();
            return !offer.isShowing();
        });
        Thread.sleep(500);
        controller.pause().resume();
        AppTestSupport.waitUntil(() -> "我的分红果: 1个".equals(count.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
