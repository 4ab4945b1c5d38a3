/*
 * Stand-in for the TaurusX ads SDK (not served): an express ad size in dp.
 */
package com.taurusx.ads.core.api.ad.config;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
