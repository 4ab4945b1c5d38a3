/*
 * Stand-in for the TaurusX ads SDK (not served): the loader that keeps one ad of each kind per ad
 * unit. Plain: a load succeeds at once and a show runs the callbacks a real ad runs (see the ads).
 */
package com.taurusx.ads.core.api;

import android.app.Activity;
import android.content.Context;

import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.ad.feedlist.Feed;
import com.taurusx.ads.core.api.ad.feedlist.FeedList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaurusXAdLoader {

    private static final Map<String, RewardedVideoAd> rewardedVideos = new HashMap<>();
    private static final Map<String, InterstitialAd> interstitials = new HashMap<>();
    private static final Map<String, FeedList> feedLists = new HashMap<>();

    public static synchronized RewardedVideoAd getRewardedVideo(Context context, String adUnitId) {
        RewardedVideoAd ad = rewardedVideos.get(adUnitId);
        if (ad == null) {
            ad = new RewardedVideoAd(context);
            ad.setAdUnitId(adUnitId);
            rewardedVideos.put(adUnitId, ad);
        }
        return ad;
    }

    public static void loadRewardedVideo(Context context, String adUnitId) {
        getRewardedVideo(context, adUnitId).loadAd();
    }

    public static synchronized boolean isRewardedVideoReady(String adUnitId) {
        RewardedVideoAd ad = rewardedVideos.get(adUnitId);
        return ad != null && ad.isReady();
    }

    public static void showRewardedVideo(Activity activity, String adUnitId) {
        getRewardedVideo(activity, adUnitId).show(activity);
    }

    public static synchronized InterstitialAd getInterstitial(Context context, String adUnitId) {
        InterstitialAd ad = interstitials.get(adUnitId);
        if (ad == null) {
            ad = new InterstitialAd(context);
            ad.setAdUnitId(adUnitId);
            interstitials.put(adUnitId, ad);
        }
        return ad;
    }

    public static void loadInterstitial(Context context, String adUnitId) {
        getInterstitial(context, adUnitId).loadAd();
    }

    public static synchronized boolean isInterstitialReady(String adUnitId) {
        InterstitialAd ad = interstitials.get(adUnitId);
        return ad != null && ad.isReady();
    }

    public static void showInterstitial(Activity activity, String adUnitId) {
        getInterstitial(activity, adUnitId).show(activity);
    }

    public static synchronized FeedList getFeedList(Context context, String adUnitId) {
        FeedList feedList = feedLists.get(adUnitId);
        if (feedList == null) {
            feedList = new FeedList(context);
            feedList.setAdUnitId(adUnitId);
            feedLists.put(adUnitId, feedList);
        }
        return feedList;
    }

    public static void loadFeedList(Context context, String adUnitId, int count) {
        FeedList feedList = getFeedList(context, adUnitId);
        feedList.setCount(count);
        feedList.loadAd();
    }

    public static synchronized boolean isFeedListReady(String adUnitId) {
        FeedList feedList = feedLists.get(adUnitId);
        return feedList != null && feedList.isReady();
    }

    public static synchronized List<Feed> getFeedListAds(String adUnitId) {
        FeedList feedList = feedLists.get(adUnitId);
        return feedList == null ? null : feedList.getFeedList();
    }
}
