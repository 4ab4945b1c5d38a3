/*
 * Gson model for a reply to a water-taking action: data holds the drop change, current drop total,
 * remaining count and bonus, and a record of the action. The record mirrors
 * TakeTwoWaterResponse.MulRecordBean but adds tree_upgrade and upgrade_reward and keeps multiply
 * as a String. With no defaults, absent objects and strings are null and absent numbers are zero.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class TakeWaterReponse extends Response{

    @SerializedName("data")
    public TakeWaterBean data;

    public static class TakeWaterBean{

        @SerializedName("drop_delta")
        public int drop_delta;

        @SerializedName("current_drop")
        public int current_drop;

        @SerializedName("record")
        public RecordBean record;

        @SerializedName("rest_count")
        public int rest_count;

        /**
         * rest_bonus is an int defaulting to 0 here, unlike SubmitTaskResponse, where it is a
         * float defaulting to Float.MAX_VALUE.
         */
        @SerializedName("rest_bonus")
        public int rest_bonus;
    }


    public static class RecordBean {

        @SerializedName("id")
        public String id;

        @SerializedName("user_id")
        public String user_id;

        @SerializedName("mission_id")
        public String mission_id;

        @SerializedName("bonus_type")
        public String bonus_type;

        @SerializedName("bonus")
        public int bonus;

        @SerializedName("cost_type")
        public String cost_type;

        @SerializedName("cost")
        public int cost;

        @SerializedName("executed_at")
        public String executed_at;

        @SerializedName("multiply")
        public String multiply;

        @SerializedName("multiply_at")
        public String multiply_at;

        /**
         * tree_upgrade reads false when the key is absent; upgrade_reward is then null.
         */
        @SerializedName("tree_upgrade")
        public boolean tree_upgrade;

        @SerializedName("upgrade_reward")
        public String upgrade_reward;
    }
}
