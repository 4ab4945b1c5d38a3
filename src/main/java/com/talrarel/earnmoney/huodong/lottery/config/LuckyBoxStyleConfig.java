/*
 * Settings holder listing lucky-box dialog styles, each item carrying one style number.
 */
package com.talrarel.earnmoney.huodong.lottery.config;

import java.util.List;

/**
 * 活动福袋弹窗的样式, 两种交替显示
 */
public class LuckyBoxStyleConfig {

    public List<Item> luckyBoxDialogStyle;

    public static class Item {
        /** 福袋弹窗样式编号 */
        public int box;
    }
}
