/*
 * Stand-in for the game SDK's game click callback (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
