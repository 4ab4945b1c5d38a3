/*
 * Loads the lottery activities from app settings once and answers date questions about them. It
 * finds the activity with a given id and parses when its first lottery day starts. It checks
 * whether today falls inside any activity's lottery window, optionally stretched by the exchange
 * day after it. It also builds the server path of an activity picture.
 */
package com.talrarel.earnmoney.huodong;

import com.google.gson.reflect.TypeToken;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.config.AppSettings;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;

import java.util.List;

/**
 * 活动 (九宫格抽奖) 的设置与日期, 见 assets/app_settings.json 的 activities
 */
public class ActivityUtils {

    /** 抽奖的天数, 之后一天兑奖 */
    public static final int LOTTERY_DAYS = 5;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Cached list, filled on the first call to getAllActivityInfos and reused afterwards.
     */
    private static List<ActivitysInfo> infos;

    /**
     * Synchronized so that concurrent first calls parse the settings only once.
     */
    public static synchronized List<ActivitysInfo> getAllActivityInfos() {
        if (infos == null) {
            infos = AppSettings.get("activities", new TypeToken<List<ActivitysInfo>>() {
            }.getType());
        }
        return infos;
    }

    /**
     * id 对应的活动; 没有时为 null
     */
    public static ActivitysInfo getActivityInfosById(String id) {
        for (ActivitysInfo info : getAllActivityInfos()) {
            if (info.actId.equals(id)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 活动第一个抽奖日的 0 点 (毫秒)
     */
    public static long getActivityStartTimeById(String id) {
        // The id must match a configured activity, because the lookup returns null otherwise and
        // reading startTime then fails.
        return DateUtil.string2Millis(getActivityInfosById(id).startTime, DateUtil.YYYYMMDD_FORMAT);
    }

    /**
     * 今天是否在某个活动的抽奖日里; withExchangeDay 时兑奖日也算
     */
    public static boolean isActivityDay(boolean withExchangeDay) {
        String today = DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
        int days = withExchangeDay ? LOTTERY_DAYS + 1 : LOTTERY_DAYS;
        for (ActivitysInfo info : getAllActivityInfos()) {
            long start = getActivityStartTimeById(info.actId);
            // Last day of the window: with 5 lottery days it is start plus 4 days, and with the
            // exchange day it is start plus 5 days.
            String last = DateUtil.millis2String(start + (days - 1) * DAY, DateUtil.YYYYMMDD_FORMAT);
            // Days are compared as formatted strings, so the check relies on that format sorting
            // in date order. The first matching activity ends the search.
            if (today.compareTo(info.startTime) >= 0 && today.compareTo(last) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 活动图片的地址: 服务器上 /activity/{actId}/{key}.png
     */
    public static String getPicResUrl(String key, String actId) {
        return EMApp.get().getServerBaseUrl() + "/activity/" + actId + "/" + key + ".png";
    }
}
