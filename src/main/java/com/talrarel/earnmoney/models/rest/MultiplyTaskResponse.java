/*
 * A Gson model for the result of doubling a task reward. The zero defaults stay in place when the
 * JSON omits a field, since Gson builds the object through its no-argument constructor.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class MultiplyTaskResponse extends Response {

    @SerializedName("data")
    public MultiplyTaskData data;

    public static class MultiplyTaskData {

        /**
         * 翻倍多得的金币
         */
        @SerializedName("coin_delta")
        public int coinDelta = 0;
        @SerializedName("current_coin")
        public int currentCoin = 0;
        @SerializedName("current_cash")
        public float currentCash = 0F;
    }
}
