/*
 * A Gson model for a task's recent records, given newest first. records is null when the reply has
 * no such field, so callers must check it before iterating.
 */
package com.talrarel.earnmoney.models.rest;

import com.google.gson.annotations.SerializedName;
import com.talrarel.earnmoney.models.rest.obj.TaskRecord;

import java.util.ArrayList;

public class RecentDaysTaskResponse extends Response {

    @SerializedName("data")
    public RecentDaysTaskData data;

    public static class RecentDaysTaskData {

        /**
         * 最近几天内某任务的记录, 新的在前
         */
        @SerializedName("records")
        public ArrayList<TaskRecord> records;
    }
}
