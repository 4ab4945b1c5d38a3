/*
 * Tests GameTokenManager against a local server run through GameEndpoints. With no login there is
 * no token; account init logs in and fetches a game token that is saved to prefs with its expiry
 * time. Calls within the hour reuse that token and issue no new one. After the last request time
 * is pushed back 61 minutes, a call returns the stored token while a background refresh replaces
 * it.
 */
package com.cmcm.cmgame.remote;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.GameEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTokenManagerTest {

    /**
     * Polls up to 200 times at 25 ms each, about 5 s, idling the Robolectric main looper every
     * round so posted callbacks run; fails if the condition never becomes true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static JsonObject serverToken(GameEndpoints server) {
        // The server keeps tokens by login token and then by the "cmcp" key; this reads the most
        // recent one issued to the current login.
        return server.gameTokens.get(LoginManager.getInstance().getToken()).get("cmcp");
    }

    @Test
    public void getsTheGameTokenThenRefreshesItAfterAnHour() throws Exception {
        GameEndpoints server = GameEndpoints.of(StandInServer.ensureStarted());
        assertNull(GameTokenManager.getGameToken()); // not logged in: no request
        CmGameSdk.initCmGameAccount(); // login, then the game token
        waitFor(() -> PrefsUtils.getLong("cmcp-expire-time", 0) != 0); // saved after the token
        String first = PrefsUtils.getString("cmcp", null);
        assertEquals(serverToken(server).get("game_token").getAsString(), first);
        assertEquals(serverToken(server).get("expire_time").getAsLong(), PrefsUtils.getLong("cmcp-expire-time", 0));

        // The pauses give any unwanted background request time to reach the server before the test
        // checks that no new token was issued.
        Thread.sleep(200);
        assertEquals(first, GameTokenManager.getGameToken()); // within the hour: kept, no request
        Thread.sleep(200);
        assertEquals(first, serverToken(server).get("game_token").getAsString());

        Field lastRequestTime = GameTokenManager.class.getDeclaredField("lastRequestTime");
        lastRequestTime.setAccessible(true); // the last save, an hour and a minute ago
        // Reflection rewinds the private static time instead of waiting; 61 minutes puts the last
        // request just past the one-hour limit.
        lastRequestTime.setLong(null, lastRequestTime.getLong(null) - TimeUnit.MINUTES.toMillis(61));
        assertEquals(first, GameTokenManager.getGameToken()); // returns the stored one, refreshes behind
        waitFor(() -> !first.equals(PrefsUtils.getString("cmcp", null)));
        assertEquals(serverToken(server).get("game_token").getAsString(), PrefsUtils.getString("cmcp", null));
        assertNotEquals(first, serverToken(server).get("game_token").getAsString());
    }
}
