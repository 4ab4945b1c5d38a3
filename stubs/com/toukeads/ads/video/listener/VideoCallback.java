/*
 * Stand-in for the Touke video-ad SDK ("cs", not served): the callbacks of a rewarded video, empty
 * until overridden.
 */
package com.toukeads.ads.video.listener;

public abstract class VideoCallback {
    public void onAdLoadOver() {
    }

    public void onAdShow() {
    }

    public void onStartVideoPlay() {
    }

    public void onVideoPlayCompletion() {
    }

    public boolean onVideoPlayError() {
        return false;
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed(String error) {
    }

    public void onDownloadStatus(int status) {
    }
}
