/*
 * Gives "now" on the server's clock. syncNetworkTime sends a HEAD request to the server base URL
 * and stores the gap between the reply's Date header and the device clock in SPUtil. getNowDate
 * and getNowString add that gap to the device time, and before any sync the stored offset defaults
 * to 0, which means plain device time. isSameDay compares two dates as calendar days in the device
 * time zone.
 */
package com.talrarel.earnmoney.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.interfaces.SyncTimeListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以服务器时钟为准的日期: 本机时间加上与服务器的时差 (syncNetworkTime 取得)
 */
public class DateUtil2 {

    private static final String KEY_OFFSET = "network_time_offset";

    public static Date getNowDate() {
        // For example, if the server said 12:00:05 while the device read 12:00:00, the stored
        // offset is +5000 ms and every later call is shifted by 5 seconds.
        return new Date(System.currentTimeMillis() + SPUtil.getLong(KEY_OFFSET, 0L));
    }

    public static String getNowString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(getNowDate());
    }

    public static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Comparing the year as well as the day of the year keeps, for example, 1 Jan of two
        // different years from counting as the same day.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 读取服务器应答的 Date 头, 记下与本机的时差; 结果在主线程回调
     */
    public static void syncNetworkTime(Context context, final SyncTimeListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(EMApp.get().getServerBaseUrl()).head().build();
        // OkHttp runs these callbacks on a background thread, so every result is posted to the
        // main looper before the listener is called.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFail(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Date serverDate = response.headers().getDate("Date");
                // The header is read before the response is closed; closing releases the
                // connection, and the reply body is not needed.
                response.close();
                if (serverDate == null) {
                    main.post(() -> listener.onFail(false));
                    return;
                }
                // The HTTP Date header has one-second resolution, and network delay is not
                // subtracted, so the offset is only accurate to about a second or more.
                SPUtil.putLong(KEY_OFFSET, serverDate.getTime() - System.currentTimeMillis());
                main.post(listener::onSuccess);
            }
        });
    }
}
