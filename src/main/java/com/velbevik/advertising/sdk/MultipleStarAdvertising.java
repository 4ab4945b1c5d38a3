/*
 * Keeps one RewardVideoAds per app id in a static map, so a later play call finds the instance
 * that loadRewardVideoAdvertising created. Loading creates and registers the instance on first use
 * and reuses it afterwards. Playing sets the listener on that instance and starts it, or reports
 * an error if no load was ever requested for that id.
 */
package com.velbevik.advertising.sdk;

import android.content.Context;

import com.velbevik.advertising.advertisings.RewardVideoAds;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;

import java.util.HashMap;
import java.util.Map;

/**
 * "jx" 视频广告入口: 每个广告位 (appId) 一个 RewardVideoAds, 先加载再播放
 */
public class MultipleStarAdvertising {

    /**
     * Entries are never removed, so each app id's instance lives as long as the process.
     */
    private static final Map<String, RewardVideoAds> rewardVideoAds = new HashMap<>();

    /**
     * 加载视频广告, 结果回调到调用线程 (主线程)
     */
    public static void loadRewardVideoAdvertising(Context context, String appId, RewardVideoLoadResult callback) {
        RewardVideoAds ads = rewardVideoAds.get(appId);
        if (ads == null) {
            ads = new RewardVideoAds(appId);
            rewardVideoAds.put(appId, ads);
        }
        ads.loadAds(context, callback);
    }

    /**
     * 播放已加载的视频广告; 未加载过的广告位回调 onGetVideoError
     */
    public static void playRewardVideoAds(Context context, String appId, VideoAdsListener listener) {
        RewardVideoAds ads = rewardVideoAds.get(appId);
        // Only ids with no load call reach this; an id whose load failed still has an entry and
        // goes on to play.
        if (ads == null) {
            if (listener != null) {
                listener.onGetVideoError("The AD has not been loaded");
            }
            return;
        }
        // The listener is set before play so that play's callbacks reach it; a null listener is
        // passed through unchanged.
        ads.setVideoAdsListener(listener);
        ads.play(context);
    }
}
