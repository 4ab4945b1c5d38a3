/*
 * Stand-in for the game SDK's game-token answer (com.cmcm.cmgame is not served): channel id -> token.
 */
package com.cmcm.cmgame.bean;

import com.cmcm.cmgame.gamedata.response.BaseResponse;

import java.util.Map;

public class ResponseBean extends BaseResponse {
    private Map<String, GameTokenBean> data;

    public Map<String, GameTokenBean> getData() {
        return data;
    }
}
