/*
 * Implements all eight VideoAdsListener methods with empty bodies, so callers can extend it and
 * override only the callbacks they need instead of writing every one.
 */
package com.velbevik.advertising.sdkinterface;

import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;

/**
 * 默认的视频广告回调: 什么都不做
 */
public class VideoListener implements VideoAdsListener {
    @Override
    public void onVideoAdOpen() {
    }

    @Override
    public void onVideoPlay(int from) {
    }

    @Override
    public void onVideoAdClick(boolean playCompletion) {
    }

    @Override
    public void onClickClose() {
    }

    @Override
    public void onVideoAdClose(boolean isClickView, boolean isFinishVideo, boolean isOpenThread) {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onGetVideoError(String error) {
    }

    @Override
    public void onVideoAdOpenThread(String name) {
    }
}
