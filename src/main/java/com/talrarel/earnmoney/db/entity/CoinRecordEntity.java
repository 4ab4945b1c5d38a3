package com.talrarel.earnmoney.db.entity;

/**
 * 一条本地金币记录 (表 coin_record)
 */
public class CoinRecordEntity {

    public long id;
    /** 来源类型, 见 CoinRecordHelper */
    public int type;
    public int amount;
    /** 日期 (DateUtil.YYYYMMDD_FORMAT) */
    public String day;
    /** 时间 (毫秒) */
    public long time;
}
