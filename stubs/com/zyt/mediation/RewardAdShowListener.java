/*
 * Stand-in for the ZYT mediation SDK (not served): the show callbacks of a rewarded ad.
 */
package com.zyt.mediation;

public interface RewardAdShowListener {
    void onADShow(String adUnitId);

    void onADClick(String adUnitId);

    void onADFinish(String adUnitId, boolean isComplete);
}
