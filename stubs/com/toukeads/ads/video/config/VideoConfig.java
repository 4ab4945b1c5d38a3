/*
 * Stand-in for the Touke video-ad SDK ("cs", not served): a rewarded video request. Plain:
 * startVideoView loads at once and runs what a watched video runs: loaded, shown, started,
 * completed, closed (posted on the main looper).
 */
package com.toukeads.ads.video.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.toukeads.ads.video.listener.VideoCallback;

public class VideoConfig {

    public static final int VIDEO_PORTRAIT_FLAG = 1;
    public static final int VIDEO_CPC = 2;

    private int videoOrientation;
    private int videoType;
    private boolean canRePlayVideo;
    private VideoCallback videoCallback;

    public void startVideoView(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (videoCallback == null) return;
            videoCallback.onAdLoadOver();
            videoCallback.onAdShow();
            videoCallback.onStartVideoPlay();
            videoCallback.onVideoPlayCompletion();
            videoCallback.onAdClosed();
        });
    }

    public static class Builder {
        private final VideoConfig config = new VideoConfig();

        public Builder setVideoOrientation(int videoOrientation) {
            config.videoOrientation = videoOrientation;
            return this;
        }

        public Builder setVideoType(int videoType) {
            config.videoType = videoType;
            return this;
        }

        public Builder setCanRePlayVideo(boolean canRePlayVideo) {
            config.canRePlayVideo = canRePlayVideo;
            return this;
        }

        public Builder setVideoCallback(VideoCallback videoCallback) {
            config.videoCallback = videoCallback;
            return this;
        }

        public VideoConfig build() {
            return config;
        }
    }
}
