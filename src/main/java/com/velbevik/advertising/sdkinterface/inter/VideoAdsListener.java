/*
 * Callbacks a caller receives over one video ad's life, from opening through playback, clicks and
 * closing, plus errors.
 */
package com.velbevik.advertising.sdkinterface.inter;

/**
 * 视频广告播放回调
 */
public interface VideoAdsListener {
    // 播放页已打开
    void onVideoAdOpen();

    // 开始播放
    void onVideoPlay(int from);

    // 点击广告, playCompletion: 点击时视频是否已播完
    void onVideoAdClick(boolean playCompletion);

    // 点击关闭或返回
    void onClickClose();

    // 播放页关闭
    void onVideoAdClose(boolean isClickView, boolean isFinishVideo, boolean isOpenThread);

    // 视频播放完成
    void onVideoFinish();

    /**
     * Receives a text reason, e.g. when play is requested for an app id that was never loaded.
     */
    void onGetVideoError(String error);

    void onVideoAdOpenThread(String name);
}
