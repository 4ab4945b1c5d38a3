/*
 * Public, mutable pair of an int amount and a string task id.
 */
package com.talrarel.earnmoney.adapter.bean;

public class WithdrawData {

    public int amount;
    public String taskId;

    public WithdrawData(int amount, String taskId) {
        this.amount = amount;
        this.taskId = taskId;
    }
}
