/*
 * Converts objects to and from JSON with one shared Gson instance; a parse failure is printed and
 * returned as null.
 */
package com.talrarel.earnmoney.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String objectToJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T objectFromJsonString(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
