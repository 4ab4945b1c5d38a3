/*
 * Gson model for a response whose data block reports invite counts, income figures kept as
 * strings, and the list of invited users. Field initializers supply zero, empty strings and an
 * empty list, so keys absent from the JSON leave those defaults instead of null.
 */
package com.talrarel.earnmoney.bean;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MGMBean extends Response {

    /**
     * Created eagerly so data is non-null even when the response has no data key.
     */
    @SerializedName("data")
    public DataBean data = new DataBean();

    public static class DataBean {
        @SerializedName("count")//受邀玩家数量
        public int count = 0;
        @SerializedName("totalIncome")//全部收益
        public String totalIncome = "";
        @SerializedName("actualIncome")//解锁收益
        public String actualIncome = "";
        @SerializedName("targetName")//目标名称
        public String targetName = "";
        @SerializedName("targetValue")//还差多少人
        public String targetValue = "";
        @SerializedName("targetMulti")//目标多少倍
        public String targetMulti = "";
        @SerializedName("todayTotalIncome")//总收益
        public String todayTotalIncome = "";
        @SerializedName("directIncome")//直接收益
        public String directIncome = "";
        @SerializedName("spreadIncome")//间接收益
        public String spreadIncome = "";

        /**
         * Each entry carries the invited user's name, avatar and boundAt, all kept as raw strings.
         */
        @SerializedName("userBeanList")
        public List<UserBeanListBean> userBeanList = new ArrayList<>();

        public static class UserBeanListBean {
            @SerializedName("name")
            public String name = "";
            @SerializedName("avatar")
            public String avatar = "";
            @SerializedName("boundAt")
            public String boundAt = "";
        }
    }
}
