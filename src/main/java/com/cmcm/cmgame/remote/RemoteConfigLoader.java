/*
 * Pulls four kinds of SDK configuration from remote servers on TaskExecutor tasks and publishes
 * each into GameDataCache, also writing it as a JSON file in the config directory. Game info and
 * classify tabs come from GET requests against the SDK base URL. They replace the cache only when
 * their Gson JSON differs from the cached value, and a local broadcast then tells listeners to
 * reload. Ad config and quit-recommend lists are plain JSON files chosen by app id or a default
 * path; every non-empty reply is parsed, flagged as remote, cached, and its raw text saved.
 * Exceptions inside a task are caught and logged.
 */
package com.cmcm.cmgame.remote;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.gamedata.response.ClassifyTabsResponse;
import com.cmcm.cmgame.gamedata.response.GameInfoResponse;
import com.cmcm.cmgame.utils.ConfigFileStore;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.SdkEnvironment;
import com.cmcm.cmgame.utils.TaskExecutor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远端配置同步类
 */
public class RemoteConfigLoader {

    /**
     * Built once when the class loads, from whatever base URL SdkEnvironment returns at that
     * moment; a base URL set later is not picked up by these constants.
     */
    private static final String gameInfoUrl =
        SdkEnvironment.getBaseUrl() + "/xyx_sdk/config/get_game_info";
    private static final String classifyTabsUrl =
        SdkEnvironment.getBaseUrl() + "/xyx_sdk/config/get_classify_tabs";

    /**
     * Returns without scheduling anything when the URL is empty or starts with neither "http:" nor
     * "https:", so a missing base URL never reaches HttpUtils.
     */
    public static void fetchGameInfo() {
        if (TextUtils.isEmpty(gameInfoUrl) || (!gameInfoUrl.startsWith("http:")
            && !gameInfoUrl.startsWith("https:"))) {
            Log.i("gamesdk_GameData", "getGameData error and url: " + gameInfoUrl);
            return;
        }

        TaskExecutor.execute(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                try {
                    // Capacity 3 matches the three query parameters; "ver" is always sent as 0 and
                    // uid is sent as a decimal string.
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", SdkEnvironment.getAppId());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(SdkEnvironment.getUid()));
                    // A null result from getObject is logged below as a plain request error.
                    GameInfoResponse response = HttpUtils.getObject(gameInfoUrl, params,
                        GameInfoResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // Both sides are serialized with Gson, so any changed, added or
                            // removed field counts as a difference, while two nulls give the same
                            // text and count as equal.
                            CmGameSdkInfo localGameInfo = GameDataCache.getSdkInfo();
                            CmGameSdkInfo netGameInfo = response.getData();

                            // 比对线上线下数据，不一致的时候覆盖本地数据
                            if (!TextUtils
                                .equals(new Gson().toJson(localGameInfo),
                                    new Gson().toJson(netGameInfo))) {
                                Log.i("gamesdk_GameData",
                                    "getGameData success and net data is not equal to local data");
                                // The flag is set before caching and saving, so the object placed
                                // in the cache carries it.
                                netGameInfo.setFromRemote(true);
                                GameDataCache.setSdkInfo(netGameInfo);
                                // getConfigDir may return null; then only the file write is
                                // skipped, and the cache update and broadcast still happen.
                                File configDir = ConfigFileStore
                                    .getConfigDir(SdkEnvironment.getContext());
                                if (configDir != null) {
                                    // The file name is appended directly to getDirPath's result.
                                    ConfigFileStore.writeFile(PathUtils.getDirPath(
                                            configDir.getPath()) + "cmgamenetinfo.json",
                                        new Gson().toJson(netGameInfo));
                                }
                                // 发送sdk信息更新通知
                                LocalBroadcastManager.getInstance(SdkEnvironment.getContext())
                                    .sendBroadcast(new Intent("action_game_info_update"));
                            } else {
                                Log.i("gamesdk_GameData",
                                    "getGameData success and net data is equal to local data");
                            }
                        } else {
                            // A reply that parsed but reports failure has its reason in the
                            // result's message.
                            Log.e("gamesdk_GameData",
                                "Request " + gameInfoUrl + " error and ret:"
                                    + response.getResult().getMessage());
                        }
                    } else {
                        Log.e("gamesdk_GameData", "Request " + gameInfoUrl + " error");
                    }
                } catch (Exception e) {
                    // Exceptions from the request, parsing or file write end here and do not
                    // escape the task.
                    Log.e("gamesdk_GameData", "GetGameData error", e);
                }
            }

            @Override
            public String getName() {
                return "getGameData";
            }
        });
    }

    /**
     * Same flow as fetchGameInfo, against the classify-tabs URL, with its own cache slot, file
     * name and broadcast action.
     */
    public static void fetchClassifyTabs() {
        if (TextUtils.isEmpty(classifyTabsUrl) || (!classifyTabsUrl.startsWith("http:")
            && !classifyTabsUrl.startsWith("https:"))) {
            Log.i("gamesdk_GameData", "getGameClassifyData error and url: " + classifyTabsUrl);
            return;
        }

        TaskExecutor.execute(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", SdkEnvironment.getAppId());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(SdkEnvironment.getUid()));
                    ClassifyTabsResponse response = HttpUtils.getObject(classifyTabsUrl, params,
                        ClassifyTabsResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            CmGameClassifyTabsInfo localClassifyInfo = GameDataCache
                                .getClassifyTabsInfo();
                            CmGameClassifyTabsInfo netClassifyInfo = response.getData();

                            // 比对线上线下数据，不一致的时候覆盖本地数据
                            if (!TextUtils
                                .equals(new Gson().toJson(localClassifyInfo),
                                    new Gson().toJson(netClassifyInfo))) {
                                Log.i("gamesdk_GameData",
                                    "getGameClassifyData success and net data is not equal to local data");
                                // Flagged before caching, so readers of GameDataCache can tell
                                // this copy came from the network.
                                netClassifyInfo.setFromRemote(true);
                                GameDataCache.setClassifyTabsInfo(netClassifyInfo);
                                File configDir = ConfigFileStore
                                    .getConfigDir(SdkEnvironment.getContext());
                                // With no config directory the data is still cached and the
                                // broadcast still sent; only the file is skipped.
                                if (configDir != null) {
                                    ConfigFileStore.writeFile(PathUtils.getDirPath(
                                            configDir.getPath())
                                            + "cmgamenet_classify_info.json",
                                        new Gson().toJson(netClassifyInfo));
                                }
                                // 发送分类信息更新通知
                                LocalBroadcastManager.getInstance(SdkEnvironment.getContext())
                                    .sendBroadcast(new Intent("action_game_classify_tabs_info_update"));
                            } else {
                                Log.i("gamesdk_GameData",
                                    "getGameClassifyData success and net data is equal to local data");
                            }
                        } else {
                            Log.e("gamesdk_GameData",
                                "Request " + classifyTabsUrl + " error and ret:"
                                    + response.getResult().getMessage());
                        }
                    } else {
                        Log.e("gamesdk_GameData", "Request " + classifyTabsUrl + " error");
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetGameClassifyData error", e);
                }
            }

            @Override
            public String getName() {
                return "getGameClassifyData";
            }
        });
    }

    /**
     * showDefaultList picks the shared default file; otherwise the app id becomes a path segment,
     * so app id "abc" gives .../gamesdk/abc/cmgamesdk_ad_config.json. Unlike the two fetches
     * above, there is no URL check and no comparison with the cached value.
     */
    public static void fetchAdConfig(final String cmGameAppId, final boolean showDefaultList) {
        final String adConfigUrl = showDefaultList
            ? "https://sdk-config.example/gamesdk/default/cmgamesdk_ad_config.json"
            : "https://sdk-config.example/gamesdk/" + cmGameAppId + "/cmgamesdk_ad_config.json";
        TaskExecutor.execute(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                try {
                    // No query parameters or body are sent; the raw text is kept so it can be
                    // written to disk as received.
                    String responseStr = HttpUtils.requestString(adConfigUrl, null, null);
                    Log.i("gamesdk_GameData",
                        "getGameAdConfigData got response:" + responseStr.length());
                    // An empty reply leaves both cache and file untouched.
                    if (!TextUtils.isEmpty(responseStr)) {
                        // Text that is not valid JSON for CmGameAdConfig throws here and ends in
                        // the catch below, before the cache is touched.
                        CmGameAdConfig cmGameAdConfig = new Gson()
                            .fromJson(responseStr, CmGameAdConfig.class);
                        cmGameAdConfig.setFromRemote(true);
                        GameDataCache.setAdConfig(cmGameAdConfig);
                        File configDir = ConfigFileStore
                            .getConfigDir(SdkEnvironment.getContext());
                        if (configDir != null) {
                            // The unparsed reply is saved instead of a re-serialized object, so
                            // the file matches the server text.
                            ConfigFileStore
                                .writeFile(PathUtils.getDirPath(configDir.getPath()) + "cmgamenet_ad_config.json",
                                    responseStr);
                        }
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetGameAdConfigData error", e);
                }
            }

            @Override
            public String getName() {
                return "getGameAdConfigData";
            }
        });
    }

    public static void fetchQuitRecommendInfo(
        final String cmGameAppId, final boolean showDefaultList
    ) {
        // Same URL choice as fetchAdConfig, ending in cmgamesdk_quit_recommend_info.json, with no
        // URL check and no comparison with the cache.
        final String quitRecommendInfoUrl = showDefaultList
            ? "https://sdk-config.example/gamesdk/default/cmgamesdk_quit_recommend_info.json"
            : "https://sdk-config.example/gamesdk/" + cmGameAppId + "/cmgamesdk_quit_recommend_info.json";
        TaskExecutor.execute(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                try {
                    String responseStr = HttpUtils.requestString(quitRecommendInfoUrl, null, null);
                    Log.i("gamesdk_GameData",
                        "getQuitRecommendInfoData got response:" + responseStr.length());
                    if (!TextUtils.isEmpty(responseStr)) {
                        // The reply is a bare JSON array of items, so a TypeToken supplies the
                        // generic List type Gson needs; the wrapper object is built here instead.
                        Type type = new TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>>() {
                        }.getType();

                        List<CmQuitRecommendInfo.QuitRecommendItemBean> cmQuitRecommendItemList =
                            new Gson().fromJson(responseStr, type);
                        // A new wrapper replaces whatever was cached, and it is flagged as remote
                        // before publishing.
                        CmQuitRecommendInfo info = new CmQuitRecommendInfo();
                        info.setFromRemote(true);
                        info.setQuitGameList(cmQuitRecommendItemList);
                        GameDataCache.setQuitRecommendInfo(info);

                        File configDir = ConfigFileStore
                            .getConfigDir(SdkEnvironment.getContext());
                        if (configDir != null) {
                            // The raw array text is saved, not the wrapper, so this file holds the
                            // list form as served.
                            ConfigFileStore
                                .writeFile(PathUtils.getDirPath(configDir.getPath()) + "cmgamenet_quit_recommend_info.json",
                                    responseStr);
                        }
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetQuitRecommendInfoData error", e);
                }
            }

            @Override
            public String getName() {
                return "getQuitRecommendInfoData";
            }
        });
    }
}
