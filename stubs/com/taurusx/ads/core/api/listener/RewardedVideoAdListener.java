/*
 * Stand-in for the TaurusX ads SDK (not served): the callbacks of a rewarded video.
 */
package com.taurusx.ads.core.api.listener;

import com.taurusx.ads.core.api.ad.RewardedVideoAd;

public interface RewardedVideoAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();

    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();
}
