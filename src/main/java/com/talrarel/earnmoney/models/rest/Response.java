/*
 * The base of every reply model. code starts at -1, so a reply that lacks a code field is never
 * counted as a success, and success() also treats a null response as a failure.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器应答的公共部分: code 为 0 表示成功, 负数为错误码(如 -7 已领取)
 */
public class Response {

    public static final int CODE_SUCCESS = 0;

    @SerializedName("code")
    public int code = -1;

    @SerializedName("msg")
    public String msg = "";

    public static boolean success(Response response) {
        return response != null && response.code == CODE_SUCCESS;
    }
}
