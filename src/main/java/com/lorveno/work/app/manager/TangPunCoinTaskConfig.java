/*
 * Same pattern as TangPunCoinManager, for task ids: task() fetches the tangPunTask section through
 * AppSettings.get and caches it, and each static getter returns one of its string fields.
 */
package com.lorveno.work.app.manager;

import com.talrarel.earnmoney.config.AppSettings;

/**
 * 打卡、红包、悬浮金币 (躺平赚) 的任务 id, 见 assets/app_settings.json 的 tangPunTask
 */
public class TangPunCoinTaskConfig {

    private String clockIn;
    private String clockInCard;
    private String clockInBox;
    private String tangPun;
    private String tangPunRedEnvelope;

    /**
     * Set on first use under the class lock; once non-null it is kept for the life of the process.
     */
    private static TangPunCoinTaskConfig task;

    private static synchronized TangPunCoinTaskConfig task() {
        if (task == null) {
            task = AppSettings.get("tangPunTask", TangPunCoinTaskConfig.class);
        }
        return task;
    }

    /** 定时打卡 */
    public static String getClockInCoinTask() {
        return task().clockIn;
    }

    /** 补卡 */
    public static String getClockInCardCoinTask() {
        return task().clockInCard;
    }

    /** 打卡宝箱 */
    public static String getClockInBoxCoinTask() {
        return task().clockInBox;
    }

    /** 悬浮金币 */
    public static String getTangPunCoinTask() {
        return task().tangPun;
    }

    /** 定时红包 */
    public static String getTangPunRedEnvelopeCoinTask() {
        return task().tangPunRedEnvelope;
    }
}
