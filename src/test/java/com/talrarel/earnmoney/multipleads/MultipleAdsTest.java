/*
 * Runs the rewarded-video path end to end: MultipleAdUtils requests the ad list from
 * StandInServer, then MultipleAdsLoadShowUtils loads the first listed ad into an AdPlatform and
 * shows it. The list request completes off the main thread, so the test polls, idling the main
 * looper between short sleeps, until the callback stores a response. The loaded platform is then
 * checked for readiness and shown, with one listener collecting the load and show events in order.
 */
package com.talrarel.earnmoney.multipleads;

import android.app.Activity;

import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultipleAdsTest {

    /** The server's ad list for rewarded videos, then the first ad loaded and shown through to its close. */
    @Test
    public void serverAdListLeadsToAShownRewardedVideo() throws Exception {
        StandInServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AtomicReference carries the response out of the anonymous callback to the polling loop
        // across threads.
        AtomicReference<UpdatRewaVideoBean> adList = new AtomicReference<>();
        MultipleAdUtils.getInstance().loadjiliAdDataReq(activity, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                adList.set(response);
            }

            // Failures are ignored here; the assertNotNull below is what fails the test when no
            // list arrives.
            @Override
            public void onFailed(int code, String msg) {
            }
        });
        // Polls at most 200 times with 20 ms sleeps, about four seconds, stopping as soon as a
        // response is set.
        for (int i = 0; i < 200 && adList.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(adList.get());

        List<String> events = new ArrayList<>();
        MultipleRewardedAdListener listener = new MultipleRewardedAdListener() {
            public void onAdReadyOrLoad() {
                events.add("ready");
            }

            public void onAdShow(String adId) {
                events.add("show");
            }

            public void onAdClick(String adId) {
            }

            public void onAdClose(String adId, String platform) {
                events.add("close");
            }

            public void onAdFinish(String adId, String platform, String type) {
                events.add("finish");
            }

            public void onAdError(String msg) {
                events.add("error " + msg);
            }
        };
        // Takes the first ad of the returned list, so the server has to return at least one or
        // this line throws.
        UpdatRewaVideoBean.AdListBean ad = adList.get().data.adList.get(0);
        ReportAdPoint point = new ReportAdPoint();
        point.ad_unit = "home_page_water";
        AdPlatform platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(activity, ad, point, listener);
        ShadowLooper.idleMainLooper();
        // The loaded flag is checked only after the main looper has run the load's posted work.
        assertTrue(platform.loaded);
        assertTrue(MultipleAdsLoadShowUtils.getInstance().isReady(platform));

        // The same listener used for loading gets the show callbacks, so events holds ready
        // followed by the show events, and no finish entry is expected.
        MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(activity, platform, listener);
        ShadowLooper.idleMainLooper();
        // taurusx tells the reward by its close
        assertEquals(List.of("ready", "show", "close"), events);
    }
}
