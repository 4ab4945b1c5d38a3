/*
 * Stand-in for the game SDK's game exit callback (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String gameId);
}
