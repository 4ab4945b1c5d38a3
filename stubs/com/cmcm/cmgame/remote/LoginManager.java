/*
 * Stand-in for the game SDK's account login (com.cmcm.cmgame is not served): logs the SDK account in
 * at the SDK server and keeps its login token and uid in the SDK's prefs.
 */
package com.cmcm.cmgame.remote;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PrefsUtils;
import com.cmcm.cmgame.utils.SdkEnvironment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return PrefsUtils.getString("login_token", null);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void clearLoginState() {
        PrefsUtils.putString("login_token", null);
    }

    /** Blocking: call it off the main thread. Keeps the uid of an earlier login. */
    public void login() {
        JsonObject request = new JsonObject();
        request.addProperty("app_id", SdkEnvironment.getAppId());
        request.addProperty("uid", SdkEnvironment.getUid());
        try {
            String response = HttpUtils.requestString(SdkEnvironment.getBaseUrl() + "/xyx_sdk/account/login", null, request.toString());
            JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
            if (answer.getAsJsonObject("result").get("code").getAsInt() != 0) {
                Log.d("gamesdk_login", "login fail response: " + response);
                return;
            }
            JsonObject data = answer.getAsJsonObject("data");
            PrefsUtils.putLong("uid", data.get("uid").getAsLong());
            PrefsUtils.putString("login_token", data.get("token").getAsString());
        } catch (Exception e) {
            Log.d("gamesdk_login", "login fail e: " + e.getMessage());
        }
    }
}
