/*
 * Gson model for a reply listing water missions under data.dataBeanList, each with a mission id,
 * name, tips, icon, reward text, button status and two counters, count and day_count. It shares
 * most fields with GaoResponse.GaoeBean but lacks action_url and sets no defaults, so absent keys
 * give null or zero.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WaterResponse extends Response {

    @SerializedName("data")
    public WatBean data;

    public static class WatBean {

        @SerializedName("dataBeanList")
        public ArrayList<WaterBean> dataBeanList;
    }

    public static class WaterBean {

        @SerializedName("btn_status")
        public int btn_status;

        @SerializedName("reward_tips")
        public String reward_tips;


        @SerializedName("name")
        public String name;

        @SerializedName("tips")
        public String tips;

        @SerializedName("count")
        public int count;

        @SerializedName("icon")
        public String icon;

        @SerializedName("day_count")
        public int day_count;

        @SerializedName("mission_id")
        public String mission_id;

        @SerializedName("reward_bonus")
        public String reward_bonus;

    }
}
