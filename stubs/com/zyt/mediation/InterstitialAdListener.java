/*
 * Stand-in for the ZYT mediation SDK (not served): the callbacks of an interstitial.
 */
package com.zyt.mediation;

public interface InterstitialAdListener {
    void onAdLoaded(String adUnitId, InterstitialAdResponse response);

    void onError(String adUnitId, String error);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
