/*
 * Parses the bundled JSON file once into a shared JsonObject and hands out its named sections,
 * converted by Gson to the type the caller asks for.
 */
package com.talrarel.earnmoney.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrarel.earnmoney.EMApp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 应用的设置: 随应用带的一个文件 assets/app_settings.json
 * (金币规则与任务 id、广告位、次数上限、活动日期), 各 manager 读其中的一节
 */
public class AppSettings {

    private static JsonObject settings;

    /**
     * 设置里名为 section 的一节, 按 type 解析
     */
    public static <T> T get(String section, Type type) {
        // A missing section gives a null element, which Gson turns into a null result.
        return new Gson().fromJson(settings().get(section), type);
    }

    private static synchronized JsonObject settings() {
        // The file is parsed at most once per process. A failed read leaves the field null, so the
        // next call tries again.
        if (settings == null) {
            try (Reader reader = new InputStreamReader(EMApp.get().getAssets().open("app_settings.json"), StandardCharsets.UTF_8)) {
                settings = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("app_settings.json is missing", e);
            }
        }
        return settings;
    }
}
