/*
 * A Gson model of the server reply for the new-user task list. It holds the reward entries with
 * their coins and claimed flag, a gift-pack count, and claimed and total money as strings. The
 * getters return the parsed fields as they are, so each is null when the JSON omits it.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 赚钱页的新手任务列表 (红包进度)
 */
public class MakeMoneyResponse extends Response {

    @SerializedName("data")
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * One entry per task; an entry's is_catch tells whether its reward has already been
         * claimed.
         */
        @SerializedName("rewardDataList")
        public List<RewardDataListBean> rewardDataList;
        @SerializedName("giftPackData")
        public GiftPackDataBean giftPackData;
        //已领金额(元)
        @SerializedName("current_money")
        public String current_money;
        //总金额(元)
        @SerializedName("total_money")
        public String total_money;

        public List<RewardDataListBean> getRewardDataList() {
            return rewardDataList;
        }

        public GiftPackDataBean getGiftPackData() {
            return giftPackData;
        }

        public String getCurrent_money() {
            return current_money;
        }

        public String getTotal_money() {
            return total_money;
        }

        public static class RewardDataListBean {
            @SerializedName("name")
            public String name;
            /**
             * The coins are an int, while the money totals below stay strings and need parsing
             * before any arithmetic.
             */
            @SerializedName("new_coin")
            public int new_coin;
            @SerializedName("new_task_id")
            public String new_task_id;
            //是否已领取
            @SerializedName("is_catch")
            public boolean is_catch;
        }

        public static class GiftPackDataBean {
            //已领取的个数
            @SerializedName("reward_size")
            public int reward_size;

            public int getReward_size() {
                return reward_size;
            }
        }
    }
}
