/*
 * Gson model for a reply whose data holds one boolean, receive_status; data is null if absent and
 * the boolean defaults to false.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class TIYanGuoResponse extends Response {

    @SerializedName("data")
    public TiBean data;

    public static class TiBean {

        @SerializedName("receive_status")
        public boolean receive_status;
    }
}
