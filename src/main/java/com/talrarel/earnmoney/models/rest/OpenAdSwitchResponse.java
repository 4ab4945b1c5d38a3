/*
 * Gson model for a reply whose data carries a single string, ad_display_flag; data stays null if
 * the reply omits it.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class OpenAdSwitchResponse extends Response {

        @SerializedName("data")
        public OpenAdSwitchData data;

        public static class OpenAdSwitchData {
             @SerializedName("ad_display_flag")
             public String ad_display_flag;
        }
}
