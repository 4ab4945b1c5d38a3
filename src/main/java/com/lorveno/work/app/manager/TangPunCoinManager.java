/*
 * The class is both the settings shape and its static accessor: coin() fetches the tangPunCoin
 * section through AppSettings.get and caches it, and each static getter returns one field of that
 * cached instance. Clock-in boxes have only a minimum here.
 */
package com.lorveno.work.app.manager;

import com.talrarel.earnmoney.config.AppSettings;

/**
 * 打卡、红包、悬浮金币 (躺平赚) 的金币范围, 见 assets/app_settings.json 的 tangPunCoin
 */
public class TangPunCoinManager {

    private int clockInMin;
    private int clockInMax;
    private int clockInCardMin;
    private int clockInCardMax;
    private int clockInBoxMin;
    private int redCoinMin;
    private int redCoinMax;
    private int suspenSionMin;
    private int suspenSionMax;

    /**
     * Shared by all getters; once non-null it is kept for the life of the process.
     */
    private static TangPunCoinManager coin;

    /**
     * Synchronized so concurrent first callers fetch only once.
     */
    private static synchronized TangPunCoinManager coin() {
        if (coin == null) {
            coin = AppSettings.get("tangPunCoin", TangPunCoinManager.class);
        }
        return coin;
    }

    /** 定时打卡 */
    public static int getClockInMinCoin() {
        return coin().clockInMin;
    }

    public static int getClockInMaxCoin() {
        return coin().clockInMax;
    }

    /** 补卡 */
    public static int getClockInCardMinCoin() {
        return coin().clockInCardMin;
    }

    public static int getClockInCardMaxCoin() {
        return coin().clockInCardMax;
    }

    /** 打卡宝箱 */
    public static int getClockInBoxMinCoin() {
        return coin().clockInBoxMin;
    }

    /** 定时红包 */
    public static int getRedCoinMinCoin() {
        return coin().redCoinMin;
    }

    public static int getRedCoinMaxCoin() {
        return coin().redCoinMax;
    }

    /** 悬浮金币 */
    public static int getSuspenSionMinCoin() {
        return coin().suspenSionMin;
    }

    public static int getSuspenSionMaxCoin() {
        return coin().suspenSionMax;
    }
}
