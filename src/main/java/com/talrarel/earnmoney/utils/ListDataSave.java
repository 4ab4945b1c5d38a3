package com.talrarel.earnmoney.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 List (Boolean / String) 以 JSON 存在名为 preferenceName 的 SharedPreferences 里
 */
public class ListDataSave {

    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 保存 List; null 清空
     */
    public <T> void setDataList(String tag, List<T> dataList) {
        preferences.edit().putString(tag, new Gson().toJson(dataList == null ? new ArrayList<T>() : dataList)).apply();
    }

    /**
     * 读取 List (可修改的副本); 没保存过时为空
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        return json == null ? new ArrayList<>() : new Gson().fromJson(json, ArrayList.class);
    }
}
