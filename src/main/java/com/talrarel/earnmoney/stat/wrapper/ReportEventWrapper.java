/*
 * Collects three app-wide services behind one lazy singleton. Events are only written to logcat
 * under one tag, with the value or the map's toString after a colon. The WeChat API object is
 * created on first request from the application context and registered with the app id. appExit
 * delegates to the AppUtils library.
 */
package com.talrarel.earnmoney.stat.wrapper;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.raldeto.redorchard.ad.AdConstant;
import com.talrarel.earnmoney.EMApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 统计事件 (写到日志, 标签 ReportEvent), 微信 API, 退出应用
 */
public class ReportEventWrapper {

    private static final String TAG = "ReportEvent";

    private static ReportEventWrapper sInstance;

    private IWXAPI wxApi;

    public static synchronized ReportEventWrapper get() {
        if (sInstance == null) {
            sInstance = new ReportEventWrapper();
        }
        return sInstance;
    }

    public void reportEvent(String event) {
        Log.i(TAG, event);
    }

    /**
     * For example, reportEvent("feed_list_show", "DRINK") logs "feed_list_show: DRINK".
     */
    public void reportEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public void reportKVEvent(String event, Map<String, String> values) {
        Log.i(TAG, event + ": " + values);
    }

    /**
     * 注册了应用 id 的微信 API (创建一次)
     */
    public synchronized IWXAPI getWXAPI() {
        // Creation and registration happen together inside the synchronized method, so every
        // caller gets the same API object, already registered.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(EMApp.get().getAppCtx(), AdConstant.WX_APP_ID, true);
            wxApi.registerApp(AdConstant.WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * 关闭所有页面并结束进程
     */
    public void appExit() {
        AppUtils.exitApp();
    }
}
