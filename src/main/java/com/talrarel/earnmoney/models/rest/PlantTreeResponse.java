/*
 * Gson model for a tree-state reply: data holds counters for times, drops, grade and fruit, a rank
 * flag, a free-fruit record and two fruit lists. Numbers are split between int and String fields,
 * so drop_water_num, tree_max_grade and video_drop_reward must be parsed by readers. Only
 * show_rank has a default; every other reference field is null when its key is missing.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class PlantTreeResponse extends Response {

    @SerializedName("data")
    public TreeInfoBean data;

    public static class TreeInfoBean {

        @SerializedName("total_times")
        public int total_times;

        @SerializedName("experience_fruit")
        public int experience_fruit;

        @SerializedName("drop_water_num")
        public String drop_water_num;

        @SerializedName("tree_max_grade")
        public String tree_max_grade;

        @SerializedName("permanent_fruit")
        public int permanent_fruit;

        @SerializedName("total_drops")
        public int total_drops;

        @SerializedName("grade")
        public int grade;

        @SerializedName("delta_times")
        public int delta_times;

        @SerializedName("show_rank")
        public boolean show_rank = false;

        @SerializedName("video_drop_reward")
        public String video_drop_reward;

        @SerializedName("freeFruitInfoResDto")
        public FreeFruitInfoResDto freeFruitInfoResDto;

        /**
         * Experience fruits use FruitRecord with id, time and status, while permanent fruits use
         * PermanentFruitResDtos, which carries only reward_amount.
         */
        @SerializedName("experienceFruitResDtos")
        public ArrayList<FruitRecord> experienceFruitResDtos;

        @SerializedName("permanentFruitResDtos")
        public ArrayList<PermanentFruitResDtos> permanentFruitResDtos;

    }

    public static class PermanentFruitResDtos {

        @SerializedName("reward_amount")
        public String reward_amount;
    }


    public static class FruitRecord {
        @SerializedName("id")
        public String id;

        @SerializedName("reward_amount")
        public String reward_amount;

        /**
         * Parsed straight into a Date, so the accepted text depends on the Gson instance's date
         * settings; a value it cannot parse makes deserialization of the whole reply throw.
         */
        @SerializedName("fruit_receive_time")
        public Date fruit_receive_time;


        /**
         * reward_status is an int code not interpreted in this class.
         */
        @SerializedName("reward_status")
        public int reward_status;
    }

    public static class FreeFruitInfoResDto {
        @SerializedName("active_day")
        public String active_day;
    }
}
