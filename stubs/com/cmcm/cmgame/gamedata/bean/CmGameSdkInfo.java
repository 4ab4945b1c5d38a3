/*
 * Stand-in for the game SDK's game info (com.cmcm.cmgame is not served): the game list.
 * fromRemote is a local mark, not data (transient), so RemoteConfigLoader's JSON comparison of the
 * cached and the fetched info compares the data alone.
 */
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class CmGameSdkInfo {
    private List<GameInfo> gameList;
    private transient boolean fromRemote;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
