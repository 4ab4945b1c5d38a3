/*
 * Stand-in for the TaurusX ads SDK (not served): a splash ad. Plain: loadAd succeeds at once, puts a
 * plain view in the container and runs loaded, shown and closed (posted on the main looper).
 */
package com.taurusx.ads.core.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taurusx.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.taurusx.ads.core.api.listener.AdListener;

public class SplashAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String adUnitId;
    private ViewGroup container;
    private AdListener listener;

    public SplashAd(Context context) {
        this.context = context;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (listener != null) listener.onAdLoaded();
            if (container != null) {
                TextView view = new TextView(context);
                view.setText("AD");
                container.addView(view);
            }
            if (listener != null) {
                listener.onAdShown();
                listener.onAdClosed();
            }
        });
    }
}
