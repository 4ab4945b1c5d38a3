/*
 * Stand-in for the Mercury ads SDK (not served): a rewarded video. Plain: loadAD succeeds at once
 * (loaded and cached, posted on the main looper); showAD runs shown, exposure, completed, rewarded
 * and closed; a destroyed ad calls nothing more.
 */
package com.mercury.sdk.core.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAD {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RewardVideoADListener listener;
    private boolean shown;
    private boolean destroyed;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (destroyed) return;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        MAIN.post(() -> {
            if (destroyed) return;
            listener.onADShow();
            listener.onADExposure();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
