/*
 * Stand-in for the game SDK's play time callback (com.cmcm.cmgame is not served): the seconds of the
 * game just left.
 */
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int second);
}
