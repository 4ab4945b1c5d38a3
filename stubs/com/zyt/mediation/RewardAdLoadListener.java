/*
 * Stand-in for the ZYT mediation SDK (not served): the load callbacks of a rewarded ad.
 */
package com.zyt.mediation;

public interface RewardAdLoadListener {
    void onLoaded(String adUnitId, RewardAdResponse response);

    void onError(String adUnitId, String error);
}
