/*
 * Stand-in for the game SDK's game info answer (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;

public class GameInfoResponse extends BaseResponse {
    private CmGameSdkInfo data;

    public CmGameSdkInfo getData() {
        return data;
    }
}
