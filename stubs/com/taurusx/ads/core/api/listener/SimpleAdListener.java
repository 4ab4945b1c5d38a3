/*
 * Stand-in for the TaurusX ads SDK (not served): AdListener with empty callbacks.
 */
package com.taurusx.ads.core.api.listener;

public class SimpleAdListener implements AdListener {
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }
}
