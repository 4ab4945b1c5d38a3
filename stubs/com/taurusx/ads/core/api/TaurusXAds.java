/*
 * Stand-in for the TaurusX ads SDK (not served): its start-up. Plain: init only records that it ran.
 */
package com.taurusx.ads.core.api;

import android.content.Context;

public class TaurusXAds {

    private static final TaurusXAds DEFAULT = new TaurusXAds();

    private boolean initialized;

    public static TaurusXAds getDefault() {
        return DEFAULT;
    }

    public void init(Context context, String appId) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
