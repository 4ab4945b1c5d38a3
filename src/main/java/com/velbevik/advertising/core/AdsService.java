/*
 * A service with nothing to do: each start request stops the service for that start id and returns
 * START_NOT_STICKY, so the system does not restart it after the process is killed. Binding is
 * refused, since onBind returns null.
 */
package com.velbevik.advertising.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 播放视频广告时启动的服务: 没有要做的事, 启动后即停止
 */
public class AdsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
