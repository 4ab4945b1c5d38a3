package com.talrarel.earnmoney.huodong.bean;

/**
 * 活动 (九宫格) 的一个奖品
 */
public class ActivityBean {

    /** 奖品 id: LUCKY_BOX 为福袋, 含 COIN 的为金币 */
    public String awardId;
    public String awardName;
    /** 抽中的权重 */
    public int weight;
    /** 金币奖品的金币数, 抽中时为 "<金币数>_coin" */
    public int coin;
    /** 每得到一个碎片时提交的任务 id, 可为空 */
    public String reportTaskId;
}
