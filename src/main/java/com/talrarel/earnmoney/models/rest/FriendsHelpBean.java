/*
 * Gson model for a reply whose data holds a friend count and a list of users, each with a name and
 * avatar, alongside the code and msg fields inherited from Response. Every field starts non-null
 * (an empty bean, an empty list, empty strings), so a reply that omits those keys still yields
 * usable defaults.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FriendsHelpBean extends Response {
    @SerializedName("data")
    public DataBean data = new DataBean();

    @Override
    public String toString() {
        // Builds a one-line dump by nesting DataBean.toString, which in turn prints each UsersBean
        // through the list's own toString.
        return "FriendsHelpBean{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "count=" + count +
                    ", users=" + users +
                    '}';
        }

        /**
         * count is a separate field from users.size(); nothing here keeps the two equal.
         */
        @SerializedName("count")
        public int count = 0;
        @SerializedName("users")
        public List<UsersBean> users = new ArrayList<>();

        public static class UsersBean {
            @Override
            public String toString() {
                return "UsersBean{" +
                        "name='" + name + '\'' +
                        ", avatar='" + avatar + '\'' +
                        '}';
            }

            @SerializedName("name")
            public String name = "";
            @SerializedName("avatar")
            public String avatar = "";
        }
    }
}
