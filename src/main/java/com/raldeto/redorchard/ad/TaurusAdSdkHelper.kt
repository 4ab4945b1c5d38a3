/*
 * Wraps the TaurusX SDK: it initializes the SDK with the app id, rolls a percentage to decide
 * whether an ad is shown, and loads and shows rewarded videos. needShowAd draws 0 to 99, so a rate
 * of 30 is true for draws 0 to 29, 0 is never true and 100 is always true. showRewardAd shows the
 * video at once when it is ready, or loads it and shows it on load, and calls onClose only after a
 * reward was granted.
 */
package com.raldeto.redorchard.ad

import android.app.Activity
import android.content.Context
import com.taurusx.ads.core.api.TaurusXAdLoader
import com.taurusx.ads.core.api.TaurusXAds
import com.taurusx.ads.core.api.ad.RewardedVideoAd
import com.taurusx.ads.core.api.listener.RewardedVideoAdListener
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener
import kotlin.random.Random

/**
 * TaurusX 广告 SDK 的初始化和激励视频
 */
object TaurusAdSdkHelper {

    fun init(context: Context) {
        TaurusXAds.getDefault().init(context.applicationContext, AdConstant.TAURUSX_APP_ID)
    }

    fun isInitialized(): Boolean = TaurusXAds.getDefault().isInitialized

    /**
     * rate: 展示的百分比 (0..100)
     */
    fun needShowAd(rate: Int): Boolean = Random.nextInt(100) < rate

    fun loadRewardAd(context: Context, pid: String, listener: RewardedVideoAdListener) {
        // The listener is attached before loading starts, so it receives the load events.
        TaurusXAdLoader.getRewardedVideo(context, pid).setAdListener(listener)
        TaurusXAdLoader.loadRewardedVideo(context, pid)
    }

    /**
     * 没就绪时先加载, 加载完就展示; 看完 (已发奖励) 关闭后回调 onClose
     */
    fun showRewardAd(activity: Activity, pid: String, onClose: () -> Unit) {
        val listener = object : SimpleRewardedVideoAdListener() {
            private var rewarded = false

            override fun onAdLoaded() {
                // The load may finish after the activity has started finishing, and then nothing
                // is shown.
                if (!activity.isFinishing) TaurusXAdLoader.showRewardedVideo(activity, pid)
            }

            override fun onRewarded(rewardItem: RewardedVideoAd.RewardItem?) {
                rewarded = true
            }

            override fun onAdClosed() {
                // Closing the video without a reward does not call onClose.
                if (rewarded) onClose()
            }
        }
        if (TaurusXAdLoader.isRewardedVideoReady(pid)) {
            TaurusXAdLoader.getRewardedVideo(activity, pid).setAdListener(listener)
            TaurusXAdLoader.showRewardedVideo(activity, pid)
        } else {
            loadRewardAd(activity, pid, listener)
        }
    }
}
