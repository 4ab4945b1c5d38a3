/*
 * Wraps an array of boxed flags, one per new-user task, kept as the same array that was passed in;
 * entries can be null.
 */
package com.talrarel.earnmoney.db.entity;

/**
 * 赚钱页新手任务各项是否已完成
 */
public class MakeMoneyBean {

    public Boolean[] isSelect;

    public MakeMoneyBean(Boolean[] isSelect) {
        this.isSelect = isSelect;
    }
}
