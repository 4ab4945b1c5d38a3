/*
 * Gson model for a ranking reply: the current user's own row plus a list of rows for others, both
 * carrying rank, name, avatar, drops and cash_reward.
 */
package com.talrarel.earnmoney.bean;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.Response;

import java.util.List;

public class RankingListBean extends Response {

    /**
     * Unlike the other response models here, data, userData and dataBeanList have no initializer,
     * so each is null when its key is missing and needs a check before use.
     */
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("userData")
        public UserDataBean userData;

        public static class UserDataBean {
            @SerializedName("rank")
            public int rank = 0;
            @SerializedName("name")
            public String name = "";
            @SerializedName("avatar")
            public String avatar = "";
            @SerializedName("drops")
            public int drops = 0;
            @SerializedName("cash_reward")
            public String cashReward = "";
        }

        @SerializedName("dataBeanList")
        public List<DataBeanListBean> dataBeanList;

        public static class DataBeanListBean {
            @SerializedName("rank")
            public int rank = 0;
            @SerializedName("name")
            public String name = "";
            @SerializedName("avatar")
            public String avatar = "";
            @SerializedName("drops")
            public int drops = 0;
            @SerializedName("cash_reward")
            public String cashReward = "";
        }

    }
}
