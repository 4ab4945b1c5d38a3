/*
 * Gson model for a reply whose data holds a drop change, the current drop total and one record of
 * the action with ids, bonus and cost and their types, execution time and a multiply value with
 * its time. No field has a default, so missing objects and strings come back null, and timestamps
 * stay raw strings.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class TakeTwoWaterResponse extends Response {

    @SerializedName("data")
    public MultiBean data;


    public static class MultiBean{

        @SerializedName("drop_delta")
        public int drop_delta;

        @SerializedName("current_drop")
        public int current_drop;

        @SerializedName("record")
        public MulRecordBean record;
    }

    public static class MulRecordBean{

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

        /**
         * multiply is an int here but a String in TakeWaterReponse.RecordBean, so the two record
         * types are not interchangeable.
         */
        @SerializedName("multiply")
        public int multiply;

        @SerializedName("multiply_at")
        public String multiply_at;
    }


}
