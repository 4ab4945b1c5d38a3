/*
 * Stand-in for the game SDK's environment (com.cmcm.cmgame is not served): the context, and the
 * settings in res/values/config_game.xml (the SDK server's base URL, pointing at the stand-in
 * server, and the app id); the uid comes from the account login (LoginManager).
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.raldeto.redorchard.R;

public class SdkEnvironment {

    public static Context getContext() {
        return Utils.getApp();
    }

    public static String getBaseUrl() {
        return System.getProperty("server.base.url", getContext().getString(R.string.cmgame_base_url));
    }

    public static String getAppId() {
        return getContext().getString(R.string.cmgame_app_id);
    }

    public static long getUid() {
        return PrefsUtils.getLong("uid", 0);
    }
}
