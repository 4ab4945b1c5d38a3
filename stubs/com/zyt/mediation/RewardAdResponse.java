/*
 * Stand-in for the ZYT mediation SDK (not served): a loaded rewarded ad.
 */
package com.zyt.mediation;

public class RewardAdResponse {
}
