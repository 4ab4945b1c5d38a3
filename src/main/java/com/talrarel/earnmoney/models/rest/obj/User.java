/*
 * Gson model of an account: identity, gender code, device id, phone, WeChat ids, coin and cash
 * balances, install time, new-user flag, invitation codes, a share image and a nested WeChat
 * profile. UserPersist stores and reloads it as JSON, and its updateBalance rewrites only coin and
 * cash. Most fields start as empty strings or zero, but wechat has no default and is null when
 * absent.
 */
package com.talrarel.earnmoney.models.rest.obj;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Codes for the gender field; its default of 0 matches neither.
     */
    public static final int USER_GENDER_MALE = 1;
    public static final int USER_GENDER_FEMALE = 2;


    public static class Wechat {

        @SerializedName("appid")
        public String appid = "";

        @SerializedName("openid")
        public String openid = "";

        @SerializedName("unionid")
        public String unionid = "";

        @SerializedName("nickname")
        public String nickname = "";

        /**
         * sex is a plain int defaulting to 0 and is not checked against the gender constants here.
         */
        @SerializedName("sex")
        public int sex = 0;

        @SerializedName("province")
        public String province = "";

        @SerializedName("city")
        public String city = "";

        @SerializedName("country")
        public String country = "";

        @SerializedName("headimgurl")
        public String headimgurl = "";
    }


    @SerializedName("id")
    public String id  ="";

    @SerializedName("name")
    public String name  ="";

    @SerializedName("avatar")
    public String avatar  ="";

    @SerializedName("gender")
    public int gender  =0;

    @SerializedName("device_id")
    public String deviceId  ="";

    @SerializedName("phone")
    public String phone  ="";

    @SerializedName("wechat_openid")
    public String wechatOpenId  ="";

    @SerializedName("wechat_appid")
    public String wechatAppId  ="";

    @SerializedName("coin")
    public int coin  =0;

    @SerializedName("cash")
    public float cash  =0F;

    /**
     * UserPersist.getSpanFromInstall parses this as ISO 8601 and falls back to the device install
     * time when it is empty.
     */
    @SerializedName("installed_at")
    public String installAt = "";

    @SerializedName("wechat")
    public Wechat wechat;

    /**
     * is_new is a boxed Boolean, so an explicit JSON null sets it to null rather than false, and
     * unboxing that would throw.
     */
    @SerializedName("is_new")
    public Boolean is_new = false;

    @SerializedName("invitation_code")
    public  String invitation_code="";

    @SerializedName("parent_invite_code")
    public  String parent_invite_code="";

    @SerializedName("shareImage")
    public  String shareImage="";
}
