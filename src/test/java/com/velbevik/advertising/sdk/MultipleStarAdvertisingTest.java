/*
 * Tests MultipleStarAdvertising's reward-video flow: loadRewardVideoAdvertising fetches an ad,
 * playRewardVideoAds starts RewardVideoUI, and VideoListener callbacks record each step. setUp
 * points http.proxyHost and http.proxyPort at StandInServer before each test and clearProxy
 * removes them afterwards. Loading is asynchronous, so load polls until its callback writes
 * loadResult. The success test drives the video through its prepared and completion listeners by
 * hand, while the failure test points the proxy at a port with nothing listening.
 */
package com.velbevik.advertising.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.raldeto.redorchard.R;
import com.velbevik.advertising.core.RewardVideoUI;
import com.velbevik.advertising.sdkinterface.VideoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "jx" client's ad server is reached through http.proxyHost (the stand-in server); its fixed
 * address is never connected to.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleStarAdvertisingTest {

    /**
     * Ordered log of listener calls, compared as a whole at the end of each test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Null until the load callback fires, then the ok flag and message joined by a space, such as
     * true success.
     */
    private String loadResult;
    private Activity host;

    private final VideoListener listener = new VideoListener() {
        @Override
        public void onVideoAdOpen() {
            events.add("open");
        }

        @Override
        public void onVideoPlay(int from) {
            events.add("play " + from);
        }

        @Override
        public void onVideoFinish() {
            events.add("finish");
        }

        @Override
        public void onClickClose() {
            events.add("click close");
        }

        @Override
        public void onVideoAdClose(boolean isClickView, boolean isFinishVideo, boolean isOpenThread) {
            events.add("closed " + isClickView + " " + isFinishVideo + " " + isOpenThread);
        }

        @Override
        public void onGetVideoError(String error) {
            events.add("error " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer server = StandInServer.ensureStarted();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Granted before the host activity is built, so the load runs with this permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Polls at most 400 times at 25 ms, ten seconds in all, idling the main looper each round so
     * callbacks posted there can run; on timeout it returns with loadResult still null.
     */
    private void load(String appId) throws InterruptedException {
        MultipleStarAdvertising.loadRewardVideoAdvertising(host, appId, (ok, message) -> loadResult = ok + " " + message);
        for (int i = 0; i < 400 && loadResult == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadPlayWatchAndCloseRunsToTheReward() throws Exception {
        load("jx-test");
        assertEquals("true success", loadResult);

        MultipleStarAdvertising.playRewardVideoAds(host, "jx-test", listener);
        // Robolectric only records the started intent, so the test takes it and builds
        // RewardVideoUI from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoUI.class.getName(), intent.getComponent().getClassName());
        RewardVideoUI ui = Robolectric.buildActivity(RewardVideoUI.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) ui.findViewById(R.id.jx_video_view));
        // The video path names a local file whose bytes equal JX_VIDEO, so play uses a copy of the
        // server's video stored on disk.
        assertArrayEquals(StandInServer.JX_VIDEO, Files.readAllBytes(Paths.get(video.getVideoPath())));

        // The video callbacks are called by hand with null players, since ShadowVideoView does not
        // play media.
        video.getOnPreparedListener().onPrepared(null);
        ShadowLooper.idleMainLooper();
        View close = ui.findViewById(R.id.jx_close_btn);
        // While the video plays the close button stays hidden and back does not finish the
        // activity.
        assertEquals(View.GONE, close.getVisibility());
        ui.onBackPressed();
        assertFalse(ui.isFinishing());

        // Completion makes the close button usable; clicking it finishes the activity.
        video.getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        close.performClick();
        ShadowLooper.idleMainLooper();
        // The final entry maps to isClickView false, isFinishVideo true and isOpenThread false, in
        // that order.
        assertEquals(Arrays.asList("open", "play 0", "finish", "click close", "closed false true false"), events);
        assertTrue(ui.isFinishing());
    }

    @Test
    public void unreachableAdServerFailsTheLoadAndThePlay() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there for the proxy.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        load("jx-dead");
        assertEquals("false Request video error , Server feedback was not successful", loadResult);

        MultipleStarAdvertising.playRewardVideoAds(host, "jx-dead", listener);
        // With no ad loaded, play reports exactly one error through the listener.
        assertEquals(Arrays.asList("error The AD has been played or not loaded"), events);
    }
}
