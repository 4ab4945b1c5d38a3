/*
 * Sets up the app process. onCreate records the instance, initialises the blankj utilities,
 * routing and analytics, listens for the charger being plugged in, and starts Bugly with automatic
 * upgrade checks off. getChannel and getServerBaseUrl read config strings.
 */
package com.talrarel.earnmoney;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.raldeto.redorchard.analysis.Analysis;
import com.talrarel.earnmoney.lockscreen.ChargeLockReceiver;

import me.bakumon.moneykeeper.AccountHelper;

public class EMApp extends Application {

    private static EMApp sInstance;

    public static EMApp get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the later steps can already reach the application through
        // get().
        sInstance = this;
        Utils.init(this);
        AccountHelper.INSTANCE.initRouter(this);
        Analysis.INSTANCE.register(this, getChannel(), getServerBaseUrl());
        // Registered from code and never unregistered, so it listens for as long as the process
        // lives.
        registerReceiver(new ChargeLockReceiver(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        // 升级检查 (Beta: 我的页面; 主页面在安装当天以后自己检查) 要先初始化 Bugly
        Beta.autoCheckUpgrade = false;
        Bugly.init(this, getString(R.string.bugly_app_id), false);
    }

    public Context getAppCtx() {
        return getApplicationContext();
    }

    /**
     * 渠道号, 见 res/values/config.xml
     */
    public String getChannel() {
        return getString(R.string.channel);
    }

    /**
     * 服务器地址, 一项设置(res/values/config.xml; 运行它的 JVM 可用 server.base.url 改), 不写死在代码里
     */
    public String getServerBaseUrl() {
        // A server.base.url system property wins; without one, the config string is used.
        return System.getProperty("server.base.url", getString(R.string.server_base_url));
    }
}
