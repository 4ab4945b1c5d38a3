/*
 * Bundles one reward-video ad that has been requested: its id, platform name, the SDK ad object
 * held as Object, a loaded flag and the report point used for tracking.
 */
package com.talrarel.earnmoney.multipleads;

import com.talrarel.earnmoney.models.rest.ReportAdPoint;

public class AdPlatform {
    public String adId;//广告平台id
    public String type;//广告平台
    public Object platform;//广告平台
    public boolean loaded;
    public ReportAdPoint reportAdPoint;// 埋点

    public AdPlatform() {
        adId = "";
        platform = null;
        reportAdPoint = new ReportAdPoint();
    }
}
