/*
 * Gson model for a reply whose data holds amounts and a progress rate as strings plus an integer
 * count; no defaults are set, so data and its strings are null when absent.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class HongGuoResponse extends Response {

    @SerializedName("data")
    public HongGuoBean data;

    public static class HongGuoBean {
        @SerializedName("total_amount")
        public String total_amount;
        @SerializedName("yes_amount")
        public String yes_amount;

        @SerializedName("process_rate")
        public String process_rate;

        @SerializedName("count")
        public int count;
    }
}
