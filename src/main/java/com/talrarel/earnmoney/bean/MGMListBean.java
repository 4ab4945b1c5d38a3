/*
 * Gson model for a response holding three friend lists, all built from DirectsBean and each
 * defaulting to an empty list when its key is missing.
 */
package com.talrarel.earnmoney.bean;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MGMListBean extends Response {

    @SerializedName("data")
    public DataBean data = new DataBean();

    public static class DataBean {

        @SerializedName("directs")//1度好友
        public List<DirectsBean> directs = new ArrayList<>();
        @SerializedName("spreads")//2度好友
        public List<DirectsBean> spreads = new ArrayList<>();
        @SerializedName("unEffective")//未解锁
        public List<DirectsBean> unEffective = new ArrayList<>();

        /**
         * Shared by directs, spreads and unEffective; treeGrade is kept as a string, not parsed,
         * and defaults to empty.
         */
        public static class DirectsBean {
            @SerializedName("name")
            public String name = "";
            @SerializedName("avatar")
            public String avatar = "";
            @SerializedName("boundAt")
            public String boundAt = "";
            @SerializedName("treeGrade")
            public String treeGrade = "";
        }
    }
}
