/*
 * Gson model for a reply whose data has a name, a percent string and a list of ad entries, each
 * with platform, child platform, type, ad id and an integer weight. Nothing here selects an entry
 * by weight; the list is kept as parsed and is null if the key is missing.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatRewaVideoBean extends Response {


    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("name")
        public String name;
        @SerializedName("percent")
        public String percent;
        @SerializedName("adList")
        public List<AdListBean> adList;
    }

    public static class AdListBean {

        @SerializedName("childPlatform")
        public String childPlatform;
        @SerializedName("platForm")
        public String platForm;
        @SerializedName("weight")
        public int weight;
        @SerializedName("type")
        public String type;
        @SerializedName("adId")
        public String adId;
    }
}
