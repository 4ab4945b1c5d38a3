/*
 * Gson model for a withdraw request reply, mapping snake_case JSON keys such as coin_delta and
 * withdraw_id onto camelCase fields.
 */
package com.talrarel.earnmoney.bean;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.Response;

public class MGMRequestWithdrawBean extends Response {

    @SerializedName("data")
    public DataBean data = new DataBean();

    public static class DataBean {

        /**
         * Deltas and current balances are ints that default to zero when the key is absent, so a
         * zero can mean missing as well as no change.
         */
        @SerializedName("coin_delta")
        public int coinDelta = 0;
        @SerializedName("cash_delta")
        public int cashDelta = 0;
        @SerializedName("current_coin")
        public int currentCoin = 0;
        @SerializedName("current_cash")
        public int currentCash = 0;
        @SerializedName("message")
        public String message = "";
        @SerializedName("withdraw_id")
        public int withdrawId = 0;
        @SerializedName("status")
        public int status = 0;
        @SerializedName("channel")
        public String channel = "";


    }

}
