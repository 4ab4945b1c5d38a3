package com.talrarel.earnmoney.models.rest.obj;

import com.google.gson.annotations.SerializedName;

/**
 * 一条任务记录 (提交任务时服务器记下), 翻倍时以 id 指明
 */
public class TaskRecord {

    @SerializedName("id")
    public String id = "";

    /**
     * 记录时间, ISO 8601 格式 (Date8601Kit 解析)
     */
    @SerializedName("time")
    public String time = "";
}
