/*
 * Gson model for the reply to a task submission: data holds the task record, coin and cash
 * changes, current balances, and the remaining count and bonus. data itself has no default, so it
 * is null if the reply omits it.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.obj.TaskRecord;

public class SubmitTaskResponse extends Response {

    @SerializedName("data")
    public SubmitTaskData data;

    public static class SubmitTaskData {

        @SerializedName("record")
        public TaskRecord record = new TaskRecord();

        @SerializedName("coin_delta")
        public int coinDelta = 0;
        @SerializedName("cash_delta")
        public int cashDelta = 0;
        @SerializedName("current_coin")
        public int currentCoin = 0;
        /**
         * current_cash is a float while cash_delta is an int.
         */
        @SerializedName("current_cash")
        public float currentCash = 0F;
        /**
         * Defaults of Integer.MAX_VALUE and Float.MAX_VALUE mean a reply omitting these keys reads
         * as a huge remainder, not zero.
         */
        @SerializedName("rest_count")
        public int restCount = Integer.MAX_VALUE;
        @SerializedName("rest_bonus")
        public float restBonus = Float.MAX_VALUE;
    }
}
