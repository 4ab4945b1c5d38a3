/*
 * Keeps a game token for the "cmcp" channel in preferences and refreshes it from a server in the
 * background. getGameToken returns whatever token is stored. When none is stored or the in-memory
 * refresh timer has run out, it also starts requestGameToken, which posts the login token and app
 * id to TokenUrlProvider's URL. A good reply is saved under "cmcp" and "cmcp-expire-time" and
 * stamps lastRequestTime; a failed one goes to retryTokenRequest, which calls requestGameToken
 * again. retryCount and lastRequestTime are static and shared by every caller.
 */
package com.cmcm.cmgame.remote;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.cmcm.cmgame.utils.TaskExecutor;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GameTokenManager {
    /**
     * Retries made so far; it grows by one per retry and returns to 0 only when a failure finds it
     * already at 3, so the count carries across separate requests.
     */
    private static int retryCount = 0;
    /**
     * Wall-clock millis of the last successful fetch in this process; it stays 0 until then and is
     * not persisted, so each process start begins with a refresh.
     */
    private static long lastRequestTime = 0;

    public static String getGameToken() {
        // Without a login token no game token can be fetched, so the login state is cleared and
        // null returned before preferences are read.
        if (TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            LoginManager.getInstance().clearLoginState();
            return null;
        }

        String gameToken = PrefsUtils.getString("cmcp", null);
        long expireTime = PrefsUtils.getLong("cmcp-expire-time", 0);
        long curTimeSecs = System.currentTimeMillis() / 1000;
        Log.d("gamesdk_token", "getGameToken isLogin: " + LoginManager.getInstance().isLogin() + " hasGameToken: " + !TextUtils.isEmpty(gameToken) + " expireTime: " + expireTime + " curTimeSecs: " + curTimeSecs);

        // The refresh does not wait: the value read above is returned, so the caller gets the
        // saved token, or null when nothing is saved, and a newly fetched token is seen only by
        // later calls.
        if (TextUtils.isEmpty(gameToken) || isTokenExpired()) {
            requestGameToken();
        }
        return gameToken;
    }

    /**
     * Staleness comes from lastRequestTime, not from the saved expire time: a fetch at 10:00
     * counts as fresh until just after 11:00, and a lastRequestTime of 0 always counts as stale.
     */
    private static boolean isTokenExpired() {
        long curTimeMills = System.currentTimeMillis();
        if (lastRequestTime == 0) {
            return true;
        }
        return (curTimeMills - lastRequestTime > TimeUnit.HOURS.toMillis(1));
    }

    public static void requestGameToken() {
        final String oldToken = PrefsUtils.getString("cmcp", "");
        // A missing expire time reads as -1, which makes the flag below false; a saved expire time
        // 31 days ahead minus 2592000 seconds is still after now, so the flag is true. The flag is
        // only used in log output.
        long expireTime = PrefsUtils.getLong("cmcp-expire-time", -1);
        long currentSecond = System.currentTimeMillis() / 1000;
        final String token = LoginManager.getInstance().getToken();
        // expire time more than 30 days ahead
        final boolean isTempGameToken = expireTime - 2592000L > currentSecond;
        if (TextUtils.isEmpty(token)) {
            Log.d("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + isTempGameToken + " hasSavedGameToken: " + !TextUtils.isEmpty(oldToken));
            return;
        }
        // Building, sending and parsing the request all run inside the task given to TaskExecutor;
        // the values it needs are captured as finals above.
        TaskExecutor.execute(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                TokenGetBean requestBody = new TokenGetBean();
                requestBody.setApp_id(CmGameSdk.getCmGameAppInfo().getAppId());
                requestBody.setToken(token);
                List<String> channelIds = new ArrayList<>();
                // Only the "cmcp" channel is requested, and the reply map is read back with the
                // same key.
                channelIds.add("cmcp");
                requestBody.setChannel_id(channelIds);
                String tokenGetBeanJson = JsonUtils.toJson(requestBody);
                String tokenUrl = TokenUrlProvider.getTokenUrl();
                try {
                    Log.d("gamesdk_token", "getTokenUrl: " + tokenUrl);
                    String response = HttpUtils.requestString(tokenUrl, null, tokenGetBeanJson);
                    ResponseBean result = (ResponseBean) JsonUtils.fromJson(new TypeToken<ResponseBean>() {}, response);
                    if (result!= null && result.isSuccess()) {
                        Map<String, GameTokenBean> tokenResponseMap = result.getData();
                        // A null data map is handled like a missing entry: it reports code 2 and
                        // retries.
                        GameTokenBean tokenResponse = tokenResponseMap == null ? null : tokenResponseMap.get("cmcp");
                        if (tokenResponse != null) {
                            long expireTime = tokenResponse.getExpire_time();
                            Log.d("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + isTempGameToken + " expire_time: " + expireTime);
                            saveGameToken(tokenResponse);
                            // Stamped only after saving, so isTokenExpired treats the token as
                            // fresh for the next hour.
                            lastRequestTime = System.currentTimeMillis();
                        } else {
                            Log.d("gamesdk_token", "initGameAccountInfo fail response: " + response);
                            new ErrorReporter().report(3, 2, "请求到的数据为空");
                            retryTokenRequest();
                        }
                    } else {
                        Log.d("gamesdk_token", "initGameAccountInfo fail2 response: " + response);
                        retryTokenRequest();
                        new ErrorReporter().report(3, 1, "请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
                    // Any thrown exception, such as a network or parse failure, reports code 3 and
                    // retries; codes 1, 2 and 3 in the three report calls tell the failure kinds
                    // apart.
                    retryTokenRequest();
                    new ErrorReporter().report(3, 3, "请求异常");
                }
            }

            @Override
            public String getName() {
                return "initGameAccountInfo";
            }
        });
    }

    /**
     * Synchronized on the class so concurrent failures update retryCount one at a time. Starting
     * from 0, a run of failures gets up to three more requests; the failure after that resets the
     * count to 0 and stops.
     */
    private static synchronized void retryTokenRequest() {
        if (retryCount < 3) {
            ++retryCount;
            requestGameToken();
        } else {
            retryCount = 0;
        }
    }

    /**
     * Null is ignored; otherwise token and expire time are written together under the same keys
     * that getGameToken and requestGameToken read.
     */
    private static void saveGameToken(GameTokenBean tokenResponse) {
        if (tokenResponse == null) {
            return;
        }
        PrefsUtils.putString("cmcp", tokenResponse.getGame_token());
        PrefsUtils.putLong("cmcp-expire-time", tokenResponse.getExpire_time());
    }
}
