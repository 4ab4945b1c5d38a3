/*
 * Stand-in for the TaurusX ads SDK (not served): a rewarded video. Plain: loadAd succeeds at once
 * (onAdLoaded posted on the main looper); show runs what a watched video runs: shown, started,
 * completed, rewarded, closed.
 */
package com.taurusx.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taurusx.ads.core.api.listener.RewardedVideoAdListener;

public class RewardedVideoAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String adUnitId;
    private RewardedVideoAdListener listener;
    private boolean ready;

    public RewardedVideoAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        MAIN.post(() -> {
            if (listener == null) return;
            listener.onAdShown();
            listener.onVideoStarted();
            listener.onVideoCompleted();
            listener.onRewarded(new RewardItem());
            listener.onAdClosed();
        });
    }

    public static class RewardItem {
    }
}
