/*
 * Turns one ad event into an AdBehaviorRecord and passes it to Analysis.Collect.adBehavior. The
 * record combines the caller's ad details with network, user, device and app information. LogType
 * and ClickFlag hold the string values callers pass as logType and clickFlag.
 */
package com.talrarel.earnmoney.utils

import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.raldeto.redorchard.analysis.Analysis
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord
import com.talrarel.earnmoney.EMApp
import com.talrarel.earnmoney.models.rest.obj.UserPersist
import java.util.Date

object AnalysisUtil {

    object LogType {
        const val BANNER = "Banner"
        const val SPLASH = "Splash"
        const val INTERSTITIAL = "Interstitial"
        const val REWARDED_VIDEO = "Rewarded Video"
        const val FEED_LIST = "FeedList"
    }

    /**
     * Codes for the stages of one ad's life, passed as clickFlag; adTrack stores them unchanged.
     */
    object ClickFlag {
        const val LOADING = "1"
        const val LOADED = "2"
        const val DISPLAY = "3"
        const val CLICKED = "4"
    }

    /**
     * Every value is gathered at call time, so each call yields one record stamped with the
     * current time in milliseconds.
     */
    fun adTrack(logType: String, clickFlag: String, adId: String, landingUrl: String) {
        val record = AdBehaviorRecord().also {
            it.logType = logType
            it.clickFlag = clickFlag
            it.adId = adId
            it.landingUrl = landingUrl
            it.ipAddress = IpGetUtils.getLocalIpAddress(EMApp.get().appCtx)
            // When no persisted user is loaded, the safe call leaves userId null instead of
            // failing.
            it.userId = UserPersist.load()?.id
            // A new WebView is built on each call only to read its default user-agent string.
            it.userAgent = WebView(EMApp.get().appCtx).settings.userAgentString
            it.deviceId = DeviceIdentify.get(EMApp.get().appCtx)
            it.platform = "a"
            it.packageName = EMApp.get().appCtx.packageName
            it.versionCode = AppUtils.getAppVersionCode().toString()
            it.timestamp = Date().time
            it.sign = ""
        }
        Analysis.Collect.adBehavior(record)
    }
}
