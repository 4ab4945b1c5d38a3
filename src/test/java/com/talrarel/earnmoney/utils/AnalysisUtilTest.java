/*
 * Checks that AnalysisUtil.adTrack writes one row to the Analysis database's ad_behavior records,
 * carrying the current user's id. Every database call is run on the io scheduler and blocked on,
 * keeping it off the main thread. The test does not count on the write being done when adTrack
 * returns; it polls until the row appears.
 */
package com.talrarel.earnmoney.utils;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ad.AdConstant;
import com.raldeto.redorchard.analysis.Analysis;
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord;
import com.talrarel.earnmoney.manager.RestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilTest {

    private static List<AdBehaviorRecord> stored() {
        // Reads every stored record on an io thread and blocks until the list is available.
        return Analysis.INSTANCE.getDb().adBehaviorRecordDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** An ad event of the running app (AnalysisUtil.adTrack) lands in ad_behavior, with the user. */
    @Test
    public void adEventsOfTheAppLandInAdBehavior() throws Exception {
        // The server and a visitor login come first so there is a current user id to record and
        // compare.
        AppTestSupport.server();
        AppTestSupport.loginAsVisitor();
        // Tables are cleared first so the size check below counts only the event tracked next.
        Completable.fromAction(() -> Analysis.INSTANCE.getDb().clearAllTables()).subscribeOn(Schedulers.io()).blockingAwait();
        AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.INTERSTITIAL, AnalysisUtil.ClickFlag.LOADED, AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL, "");
        // Waits until exactly one record is present instead of asserting straight away.
        AppTestSupport.waitUntil(() -> stored().size() == 1);
        AdBehaviorRecord record = stored().get(0);
        assertEquals(AnalysisUtil.LogType.INTERSTITIAL, record.getLogType());
        assertEquals(AnalysisUtil.ClickFlag.LOADED, record.getClickFlag());
        assertEquals(AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL, record.getAdId());
        assertEquals(RestManager.get().getCurrentUserId(), record.getUserId());
    }
}
