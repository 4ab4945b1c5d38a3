/*
 * Exercises RewardVideoManager under Robolectric: a manager is fetched per ad unit with get,
 * filled with loadIfNecessary and played with displayIfReady, while both listeners append their
 * callbacks to one shared events list. Load and display report through the main looper, so every
 * step is followed by ShadowLooper.idleMainLooper before anything is asserted. Each test asks for
 * its own unit name.
 */
package com.talrarel.earnmoney.manager;

import android.app.Activity;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {

    /**
     * Ordered log written by both listeners; the tests compare it as a whole, and JUnit makes a
     * fresh instance, so a fresh list, for each test.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final RewardVideoManager.OnVideoReadListener readListener = new RewardVideoManager.OnVideoReadListener() {
        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onReady() {
            events.add("ready");
        }
    };

    private final RewardVideoManager.OnVideoDisplayListener displayListener = new RewardVideoManager.OnVideoDisplayListener() {
        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    };

    @Test
    public void loadThenDisplayRunsToTheRewardAndClose() {
        RewardVideoManager manager = RewardVideoManager.get("unit-reward");
        // Before any load, displayIfReady must return false and fire no callbacks, since events is
        // still empty when the load results are compared.
        assertFalse(manager.displayIfReady(activity, displayListener));

        manager.loadIfNecessary(activity, RewardVideoManager.RewardVideoScene.CheckIn, readListener);
        ShadowLooper.idleMainLooper();
        // A second load after the first has finished adds only another ready, no second loaded,
        // hence loaded, ready, ready.
        manager.loadIfNecessary(activity, RewardVideoManager.RewardVideoScene.CheckIn, readListener);
        assertEquals(Arrays.asList("loaded", "ready", "ready"), events);

        events.clear();
        // With the false flag the manager ends not ready after close, unlike the shorter overload
        // in the other test.
        assertTrue(manager.displayIfReady(activity, false, displayListener));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("show", "reward", "close"), events);
        assertFalse(manager.isReady());
    }

    @Test
    public void displayReloadsAfterCloseUnlessAskedNotTo() {
        RewardVideoManager manager = RewardVideoManager.get("unit-reload");
        manager.loadIfNecessary(activity, RewardVideoManager.RewardVideoScene.VideoTask);
        ShadowLooper.idleMainLooper();
        // The shorter overload, once the close has run on the idled looper, leaves isReady true
        // again.
        assertTrue(manager.displayIfReady(activity));
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isReady());
    }
}
