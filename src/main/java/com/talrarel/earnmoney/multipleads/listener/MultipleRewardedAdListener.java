/*
 * A single callback set for rewarded video ads. Callbacks identify the ad by id, close and finish
 * also carry the platform, finish adds a type, and an error carries only a message.
 */
package com.talrarel.earnmoney.multipleads.listener;

/**
 * 多平台激励视频的回调 (MultipleAdsLoadShowUtils): 各平台的回调都转到这里
 */
public interface MultipleRewardedAdListener {
    // 广告已就绪或加载完成
    void onAdReadyOrLoad();

    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdClose(String adId, String platform);

    void onAdFinish(String adId, String platform, String type);

    void onAdError(String msg);
}
