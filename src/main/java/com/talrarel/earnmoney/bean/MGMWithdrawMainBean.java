/*
 * Gson model whose data holds an overall cash figure as a string and a list of per-mission
 * entries.
 */
package com.talrarel.earnmoney.bean;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MGMWithdrawMainBean extends Response {

    @SerializedName("data")
    public DataBean data = new DataBean();

    public static class DataBean {

        @SerializedName("cash")
        public String cash = "";
        @SerializedName("withdrawList")
        public List<WithdrawListBean> withdrawList = new ArrayList<>();

        /**
         * Each entry pairs a missionId with its cash string and withdrawFlag, which reads false
         * when the key is missing.
         */
        public static class WithdrawListBean {
            @SerializedName("missionId")
            public String missionId = "";
            @SerializedName("withdrawFlag")
            public boolean withdrawFlag = false;//是否结算 true:是 false:否
            @SerializedName("cash")
            public String cash = "";
        }


    }

}
