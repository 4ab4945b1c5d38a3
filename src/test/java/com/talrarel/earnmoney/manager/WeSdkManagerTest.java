/*
 * Checks two WeSdkManager loaders under Robolectric: a feed-list loader that inflates its layout
 * into a container the caller supplies, and an interstitial loader that can be shown once.
 * Observers are registered before the main looper is idled, because the completion and close
 * callbacks come through that looper. Each test logs events from its loader into one ordered list.
 */
package com.talrarel.earnmoney.manager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.raldeto.redorchard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeSdkManagerTest {

    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void feedListFillsTheContainerWithTheCloseViewsAndReportsClicks() {
        WeSdkManager.FeedListLoader loader = WeSdkManager.get().loadFeedList(activity, "unit-feed",
                WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
        loader.observerComplete(ready -> events.add("complete " + ready));
        loader.observerClick(() -> events.add("click"));
        // Completion arrives only when the looper runs, which is why both observers are attached
        // before this line.
        ShadowLooper.idleMainLooper();

        FrameLayout container = new FrameLayout(activity);
        loader.show(container);
        // These three ids belong to the bottom-alert dark layout chosen above, showing that show
        // inflated it into the container.
        assertNotNull(container.findViewById(R.id.rlAdWrapper));
        assertNotNull(container.findViewById(R.id.count_down_time_tv));
        assertNotNull(container.findViewById(R.id.count_down_btn));
        // A click on the container's first child reaches the click observer, landing after the
        // earlier complete true entry.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("complete true", "click"), events);
    }

    @Test
    public void interstitialLoaderShowsOnceAndTellsTheClose() {
        WeSdkManager.InterstitialLoader loader = WeSdkManager.get().loadInterstitial(activity, "unit-inter",
                WeSdkManager.InterstitialScene.NATIONAL_DAY);
        loader.observerClose(() -> events.add("close"));
        // Not ready until the posted load has run on the idled looper.
        assertFalse(loader.isReady());
        ShadowLooper.idleMainLooper();
        assertTrue(loader.isReady());

        loader.display(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("close"), events);
        // Displaying uses up the loaded ad: once the close is reported the loader is no longer
        // ready.
        assertFalse(loader.isReady());
    }
}
