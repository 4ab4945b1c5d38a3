/*
 * Stand-in for the ZYT mediation SDK (not served): a loaded interstitial. Plain: show runs closed
 * (posted on the main looper).
 */
package com.zyt.mediation;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAdResponse {

    private final String adUnitId;
    private final InterstitialAdListener listener;

    public InterstitialAdResponse(String adUnitId, InterstitialAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed(adUnitId));
    }
}
