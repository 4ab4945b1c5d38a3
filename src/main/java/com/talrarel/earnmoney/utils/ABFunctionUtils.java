package com.talrarel.earnmoney.utils;

/**
 * 功能开关
 */
public class ABFunctionUtils {

    /**
     * 是否展示广告: 启动时服务器的广告开关 (SplashActivity 存在 sp_show_ad_open_id)
     */
    public static boolean isShowAdOpen() {
        return SPUtil.getBoolean("sp_show_ad_open_id", false);
    }
}
