package com.raldeto.redorchard.ad

/**
 * 广告的设置 (应用 id, 广告位), 都在这里
 */
object AdConstant {
    // TaurusX 应用 id
    const val TAURUSX_APP_ID = "YOUR_TAURUSX_APP_ID"

    // 开户任务翻倍的激励视频
    const val PID_ACCOUNT_TASK_REWARD = "YOUR_ACCOUNT_TASK_REWARD_AD_UNIT_ID"

    // 子任务 (小游戏, 猜成语, 转盘) 退出时的插屏
    const val PID_SUB_TASK_EXIT_INTERSTITIAL = "YOUR_SUB_TASK_EXIT_INTERSTITIAL_AD_UNIT_ID"

    // 启动后预加载 (AdUtils.loadAllAd)
    @JvmField
    val PRELOAD_REWARDED_VIDEOS = arrayOf(PID_ACCOUNT_TASK_REWARD, "YOUR_TAURUSX_AD_UNIT_ID")

    @JvmField
    val PRELOAD_INTERSTITIALS = arrayOf("YOUR_INTERSTITIAL_AD_ID", PID_SUB_TASK_EXIT_INTERSTITIAL)

    @JvmField
    val PRELOAD_FEED_LISTS = arrayOf("49fc5ee3-7f7c-41f3-b39e-7d8d2142a2e0")

    // 微信开放平台 app id (ReportEventWrapper.getWXAPI)
    const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
}
