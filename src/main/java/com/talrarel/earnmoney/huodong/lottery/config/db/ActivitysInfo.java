/*
 * Plain data for one configured activity, filled from the settings list that ActivityUtils parses.
 * It carries the prize list with weights, the ad slot ids and the page colors.
 */
package com.talrarel.earnmoney.huodong.lottery.config.db;

import com.talrarel.earnmoney.huodong.bean.ActivityBean;

import java.util.List;

/**
 * 一期活动 (九宫格抽奖) 的设置, 见 assets/app_settings.json 的 activities。
 * 从 startTime 起抽奖 5 天, 第 6 天兑奖
 */
public class ActivitysInfo {

    public String actId;
    public String actName;
    /** 第一个抽奖日 (DateUtil.YYYYMMDD_FORMAT) */
    public String startTime;
    /** 集齐一个奖品要的碎片数 */
    public int chipNum;
    /**
     * Prize pool used for weighted draws and for the winner ticker. Code that reads it by modulo
     * or by weight sum expects it to be non-empty.
     */
    public List<ActivityBean> activityBeanList;
    public Ads ads;
    public AwardBean awardBean;

    public String getActId() {
        return actId;
    }

    /**
     * 活动页用的广告位
     */
    public static class Ads {
        /**
         * Exposed only through the getters below, with no setters.
         */
        private String rewardVideoAds;
        private String feedListAds;
        private String interstistalAds;
        private String luckyStyle2Ads;

        public String getRewardVideoAds() {
            return rewardVideoAds;
        }

        public String getFeedListAds() {
            return feedListAds;
        }

        public String getInterstistalAds() {
            return interstistalAds;
        }

        public String getLuckyStyle2Ads() {
            return luckyStyle2Ads;
        }
    }

    /**
     * 活动页的颜色 (#RRGGBB)
     */
    public static class AwardBean {
        public String actBkg;
        public String luckyWinnerBannerBg;
        public String lotteryTimeCr;
        public String lotteryNumberCr;
    }
}
