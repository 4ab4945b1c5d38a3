/*
 * Stand-in for the game SDK's app info (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame;

public class CmGameAppInfo {
    private final String appId;

    CmGameAppInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
