/*
 * Gson payload describing one ad event: app and device identity (app code, segment, geo, channel,
 * platform, device id, os, version, version code, package name, user id) plus the ad's id, unit,
 * unit name, format, operator type and timestamp. Unlike the reply models it does not extend
 * Response and has no code or msg. Every field is a string with no default.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

public class ReportAdPoint {

    @SerializedName("app_code")
    public String app_code;
    @SerializedName("segment")
    public String segment;
    @SerializedName("geo")
    public String geo;
    @SerializedName("channel")
    public String channel;
    @SerializedName("platform")
    public String platform;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("os")
    public String os;
    @SerializedName("version")
    public String version;
    @SerializedName("version_code")
    public String version_code;
    /**
     * Nothing in this class computes sign; it holds whatever the caller sets.
     */
    @SerializedName("sign")
    public String sign;

    @SerializedName("user_id")
    public String user_id;
    @SerializedName("package_name")
    public String package_name;
    @SerializedName("ad_id")
    public String ad_id;
    @SerializedName("ad_unit")
    public String ad_unit;
    @SerializedName("format")
    public String format;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("ad_unit_name")
    public String ad_unit_name;
    @SerializedName("ad_operator_type")
    public String ad_operator_type;

}
