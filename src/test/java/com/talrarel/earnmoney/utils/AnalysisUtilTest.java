package com.talrarel.earnmoney.utils;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.ad.AdConstant;
import com.raldeto.redorchard.analysis.Analysis;
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord;
import com.talrarel.earnmoney.activities.GameActivityTest;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.WeSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalysisUtilTest {

    private static List<AdBehaviorRecord> stored() {
        return Analysis.INSTANCE.getDb().adBehaviorRecordDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** An ad the running app loads (the game centre's exit ad) lands in ad_behavior, with the user. */
    @Test
    public void adEventsOfTheAppLandInAdBehavior() throws Exception {
        AppTestSupport.server();
        GameActivityTest.loginAsVisitor();
        WeSdkManager.get().loadSubTaskExitAd();
        AppTestSupport.waitUntil(() -> stored().size() == 2);
        Set<String> flags = new HashSet<>();
        for (AdBehaviorRecord record : stored()) {
            assertEquals(AnalysisUtil.LogType.INTERSTITIAL, record.getLogType());
            assertEquals(AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL, record.getAdId());
            assertEquals(RestManager.get().getCurrentUserId(), record.getUserId());
            flags.add(record.getClickFlag());
        }
        assertEquals(Set.of(AnalysisUtil.ClickFlag.LOADING, AnalysisUtil.ClickFlag.LOADED), flags);
    }
}
