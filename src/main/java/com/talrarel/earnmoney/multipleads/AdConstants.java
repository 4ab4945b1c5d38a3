/*
 * Holds shared string constants: the ad SDK identifiers and the platform names that configuration
 * entries are compared against to pick an ad SDK.
 */
package com.talrarel.earnmoney.multipleads;

public class AdConstants {
    public static final String ONEWAY_PUBLISHID = "YOUR_ONEWAY_PUBLISH_ID";
    public static final String MEDIE_ID = "YOUR_MERCURY_MEDIA_ID";
    public static final String KEY = "YOUR_MERCURY_KEY";
    /**
     * 平台名称
     */
    public static final String PLATFORM_TAURUSX = "taurusx";
    public static final String PLATFORM_MERCURY = "yixuan";
    public static final String PLATFORM_ONEWAY = "oneway";
}
