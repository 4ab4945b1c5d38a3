package com.talrarel.earnmoney.activities;

/**
 * 来财 (去抽奖): 和九宫格抽奖是同一个活动页
 */
public class MainHomeActivity extends NineWheelActivity {
}
