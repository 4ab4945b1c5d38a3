/*
 * Stand-in for the Mercury ads SDK (not served): the callbacks of a rewarded video.
 */
package com.mercury.sdk.core.rewardvideo;

import com.mercury.sdk.util.ADError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExposure();

    void onReward();

    void onADClicked();

    void onVideoComplete();

    void onADClose();

    void onNoAD(ADError error);
}
