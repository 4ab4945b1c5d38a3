/*
 * Stand-in for the TaurusX ads SDK (not served): the callbacks of an ad.
 */
package com.taurusx.ads.core.api.listener;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
