/*
 * Stand-in for the TaurusX ads SDK's TikTok adapter (not served): the splash settings. Plain: kept,
 * not used.
 */
package com.taurusx.ads.mediation.networkconfig;

public class TikTokSplashConfig {

    private int imageWidth;
    private int imageHeight;

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final TikTokSplashConfig config = new TikTokSplashConfig();

        public Builder setImageAcceptedSize(int width, int height) {
            config.imageWidth = width;
            config.imageHeight = height;
            return this;
        }

        public TikTokSplashConfig build() {
            return config;
        }
    }
}
