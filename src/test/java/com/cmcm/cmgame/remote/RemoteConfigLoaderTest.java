package com.cmcm.cmgame.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.ConfigFileStore;
import com.cmcm.cmgame.utils.SdkEnvironment;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.GameEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigLoaderTest {

    private GameEndpoints server;
    /**
     * Thread-safe list, since it is read from the polling conditions while fetches run; it keeps
     * actions in arrival order with duplicates, so its size counts broadcasts.
     */
    private final List<String> broadcasts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GameEndpoints.of(StandInServer.ensureStarted());
        // Cleared so that an earlier test's cached game list and tabs cannot satisfy the
        // assertions.
        GameDataCache.setSdkInfo(null);
        GameDataCache.setClassifyTabsInfo(null);
        IntentFilter filter = new IntentFilter("action_game_info_update");
        filter.addAction("action_game_classify_tabs_info_update");
        LocalBroadcastManager.getInstance(SdkEnvironment.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    private static File configFile(String name) {
        return new File(ConfigFileStore.getConfigDir(SdkEnvironment.getContext()), name);
    }

    private static JsonElement json(File file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds; the final
     * assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void fetchesCachesAndBroadcastsTheConfig() throws Exception {
        String appId = SdkEnvironment.getAppId();
        RemoteConfigLoader.fetchGameInfo();
        RemoteConfigLoader.fetchClassifyTabs();
        RemoteConfigLoader.fetchAdConfig(appId, false);
        RemoteConfigLoader.fetchQuitRecommendInfo(appId, false);
        // Only game info and classify tabs send one of the two registered actions, so the other
        // two fetches are awaited through their files.
        waitFor(() -> broadcasts.size() == 2 && configFile("cmgamenet_ad_config.json").exists()
            && configFile("cmgamenet_quit_recommend_info.json").exists());

        assertTrue(broadcasts.contains("action_game_info_update"));
        assertTrue(broadcasts.contains("action_game_classify_tabs_info_update"));
        assertEquals(server.gameInfo(), json(configFile("cmgamenetinfo.json")));
        assertEquals(server.classifyTabs(), json(configFile("cmgamenet_classify_info.json")));
        assertEquals(server.adConfigs.get(appId), json(configFile("cmgamenet_ad_config.json")));
        assertEquals(server.quitRecommendList(), json(configFile("cmgamenet_quit_recommend_info.json")));
        // The cached list must hold as many games as the server serves.
        assertEquals(server.games.size(), GameDataCache.getSdkInfo().getGameList().size());
    }

    @Test
    public void gameInfoIsReplacedAndBroadcastOnlyWhenItChanged() throws Exception {
        RemoteConfigLoader.fetchGameInfo();
        waitFor(() -> broadcasts.size() == 1);
        RemoteConfigLoader.fetchGameInfo();
        // There is no condition to wait for, so time is given for a broadcast that should not come
        // before the count is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, broadcasts.size());

        GameEndpoints.Game added = new GameEndpoints.Game("new_game", "新游戏", "休闲", 1);
        // A new game makes the server's list differ, so the next fetch must replace the cache and
        // broadcast; the game lands last in the cached list.
        server.games.add(added);
        try {
            RemoteConfigLoader.fetchGameInfo();
            waitFor(() -> broadcasts.size() == 2);
            List<GameInfo> cached = GameDataCache.getSdkInfo().getGameList();
            assertEquals("new_game", cached.get(cached.size() - 1).getGameId());
        } finally {
            // The server is shared across tests, so the added game is removed even when an
            // assertion fails.
            server.games.remove(added);
        }
    }
}
