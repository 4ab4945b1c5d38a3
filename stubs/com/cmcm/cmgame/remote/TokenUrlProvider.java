/*
 * Stand-in for the game SDK's game-token address (com.cmcm.cmgame is not served): "get" while no game
 * token is stored, "refresh" once one is, on the SDK server's base URL.
 */
package com.cmcm.cmgame.remote;

import android.text.TextUtils;

import com.cmcm.cmgame.utils.PrefsUtils;
import com.cmcm.cmgame.utils.SdkEnvironment;

public class TokenUrlProvider {

    public static String getTokenUrl() {
        boolean hasGameToken = !TextUtils.isEmpty(PrefsUtils.getString("cmcp", null));
        return SdkEnvironment.getBaseUrl() + (hasGameToken ? "/xyx_sdk/game_token/refresh" : "/xyx_sdk/game_token/get");
    }
}
