/*
 * Keeps daily video-watch counters in SPUtil, each under two keys built from one prefix: "_day"
 * holds the date string and "_count" holds the count. A counter whose stored date is not today
 * reads as 0. The watch-video counter can be incremented here but has no getter in this file.
 */
package com.talrarel.earnmoney.manager;

import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;

/**
 * 每天看视频的次数 (首页悬浮视频、赚钱页视频任务), 次日从 0 算起
 */
public class NewbieTaskManager {

    private static final String FLO_VIDEO = "newbie_flo_video";
    private static final String WATCH_VIDEO = "newbie_watch_video";

    public static int getFloVideoCount() {
        return getTodayCount(FLO_VIDEO);
    }

    public static void addFloVideoCount() {
        addTodayCount(FLO_VIDEO);
    }

    public static void addWatchVideoCount() {
        addTodayCount(WATCH_VIDEO);
    }

    private static int getTodayCount(String key) {
        String today = DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
        return today.equals(SPUtil.getString(key + "_day", "")) ? SPUtil.getInt(key + "_count", 0) : 0;
    }

    private static void addTodayCount(String key) {
        // On the first increment of a new day this gives 1, and the line below replaces the stale
        // date.
        int count = getTodayCount(key) + 1;
        SPUtil.putString(key + "_day", DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT));
        SPUtil.putInt(key + "_count", count);
    }
}
