/*
 * Stand-in for the game SDK's config cache (com.cmcm.cmgame is not served): the configs in memory;
 * game info and classify tabs, when not yet in memory, are read back from the files that
 * RemoteConfigLoader wrote.
 */
package com.cmcm.cmgame.cache;

import android.util.Log;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.utils.ConfigFileStore;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.SdkEnvironment;
import com.google.gson.Gson;

import java.io.File;

public class GameDataCache {

    private static CmGameSdkInfo sdkInfo;
    private static CmGameClassifyTabsInfo classifyTabsInfo;
    private static CmGameAdConfig adConfig;
    private static CmQuitRecommendInfo quitRecommendInfo;

    public static synchronized CmGameSdkInfo getSdkInfo() {
        if (sdkInfo == null) {
            sdkInfo = readFile("cmgamenetinfo.json", CmGameSdkInfo.class);
        }
        return sdkInfo;
    }

    public static synchronized void setSdkInfo(CmGameSdkInfo info) {
        sdkInfo = info;
    }

    public static synchronized CmGameClassifyTabsInfo getClassifyTabsInfo() {
        if (classifyTabsInfo == null) {
            classifyTabsInfo = readFile("cmgamenet_classify_info.json", CmGameClassifyTabsInfo.class);
        }
        return classifyTabsInfo;
    }

    public static synchronized void setClassifyTabsInfo(CmGameClassifyTabsInfo info) {
        classifyTabsInfo = info;
    }

    public static synchronized void setAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }

    public static synchronized void setQuitRecommendInfo(CmQuitRecommendInfo info) {
        quitRecommendInfo = info;
    }

    private static <T> T readFile(String name, Class<T> type) {
        try {
            File dir = ConfigFileStore.getConfigDir(SdkEnvironment.getContext());
            String json = dir == null ? null : ConfigFileStore.readFile(PathUtils.getDirPath(dir.getPath()) + name);
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "read " + name + " error", e);
            return null;
        }
    }
}
