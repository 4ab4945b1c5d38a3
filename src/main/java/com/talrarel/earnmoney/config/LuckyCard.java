package com.talrarel.earnmoney.config;

/**
 * 一张刮刮卡 (以 JSON 传给 ScratchCardActivity)
 */
public class LuckyCard {

    public int cardId;
    /** 卡面图片 */
    public int cardCover;
    /** 刮过后再次可刮的等待时长 (毫秒) */
    public long countDownDuration;
    /** 头奖: 金币数, isCash 时为元 */
    public int prizeNum;
    public boolean isCash;
    public boolean canWinPrize;
    /** 列表里的广告项, 不是卡片 */
    public boolean isAd;
}
