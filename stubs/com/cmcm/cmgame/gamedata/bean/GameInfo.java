/*
 * Stand-in for the game SDK's game entry (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame.gamedata.bean;

public class GameInfo {
    private String gameId;
    private String name;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }
}
