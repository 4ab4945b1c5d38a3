/*
 * A single shared helper shows a TaurusX interstitial for an ad unit and reports its steps to
 * ReportUtil. The listener is attached before the ready check, so shown and click reports arrive
 * on both paths. A ready ad is shown at once with no request or load report, while an unready one
 * is reported as requested, then loaded, then shown from onAdLoaded.
 */
package com.lorveno.work.app.utils;

import android.app.Activity;

import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.listener.SimpleAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * TaurusX 插屏: 已就绪直接展示, 否则加载完再展示; 每一步上报 ("1" 请求, "2" 加载完成, "3" 展示, "4" 点击)
 */
public class AdTaurusUtils {
    private static volatile AdTaurusUtils adTaurusUtils;
    /**
     * One list serves every call and is cleared at the start of each, so it only holds points for
     * the latest showing.
     */
    private final List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    private AdTaurusUtils() {
    }

    public static AdTaurusUtils getInstance() {
        if (adTaurusUtils == null) {
            synchronized (AdTaurusUtils.class) {
                if (adTaurusUtils == null) {
                    adTaurusUtils = new AdTaurusUtils();
                }
            }
        }
        return adTaurusUtils;
    }

    public void showTaurusInterstitialAd(Activity activity, String id, ReportAdPoint point) {
        // 每次展示重新计上报
        reportAdPoints.clear();
        InterstitialAd interstitialAd = TaurusXAdLoader.getInterstitial(activity, id);
        interstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                ReportUtil.reportAd(reportAdPoints, point, "2", null);
                // Loading finishes later, so the activity may be gone by then; a finishing
                // activity gets no show.
                if (!activity.isFinishing()) {
                    interstitialAd.show(activity);
                }
            }

            @Override
            public void onAdShown() {
                ReportUtil.reportAd(reportAdPoints, point, "3", null);
            }

            @Override
            public void onAdClicked() {
                ReportUtil.reportAd(reportAdPoints, point, "4", null);
            }
        });
        if (interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            ReportUtil.reportAd(reportAdPoints, point, "1", null);
            interstitialAd.loadAd();
        }
    }
}
