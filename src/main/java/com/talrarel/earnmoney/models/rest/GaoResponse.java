/*
 * Gson model for a reply carrying mission entries under data.dataBeanList, each with a mission id,
 * action URL, reward text, tips, icon, name and an integer button status. Every field is
 * pre-initialised, so missing keys leave empty strings, zero or an empty list instead of null.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GaoResponse extends Response {
    @SerializedName("data")
    public GaoBean data = new GaoBean();

    public static class GaoBean {

        @SerializedName("dataBeanList")
        public ArrayList<GaoeBean> dataBeanList = new ArrayList<>();

    }

    public static class GaoeBean {

        @SerializedName("mission_id")
        public String mission_id = "";
        @SerializedName("action_url")
        public String action_url = "";
        /**
         * reward_bonus arrives as text, not a number, so readers parse it themselves.
         */
        @SerializedName("reward_bonus")
        public String reward_bonus = "";
        /**
         * btn_status is an int code whose values are not interpreted in this class.
         */
        @SerializedName("btn_status")
        public int btn_status = 0;
        @SerializedName("reward_tips")
        public String reward_tips = "";
        @SerializedName("icon")
        public String icon = "";

        @SerializedName("name")
        public String name ="";
        @SerializedName("tips")
        public String tips ="";
    }
}
