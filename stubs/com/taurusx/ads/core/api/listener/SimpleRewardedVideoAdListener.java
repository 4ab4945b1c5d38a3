/*
 * Stand-in for the TaurusX ads SDK (not served): RewardedVideoAdListener with empty callbacks.
 */
package com.taurusx.ads.core.api.listener;

import com.taurusx.ads.core.api.ad.RewardedVideoAd;

public class SimpleRewardedVideoAdListener extends SimpleAdListener implements RewardedVideoAdListener {
    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
    }

    @Override
    public void onRewardFailed() {
    }
}
