/*
 * Stand-in for the game SDK's quit recommend list (com.cmcm.cmgame is not served): the games
 * offered when the player leaves a game.
 */
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class CmQuitRecommendInfo {
    private List<QuitRecommendItemBean> quitGameList;
    private transient boolean fromRemote;

    public void setQuitGameList(List<QuitRecommendItemBean> quitGameList) {
        this.quitGameList = quitGameList;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public static class QuitRecommendItemBean {
        private String gameId;
        private String name;
    }
}
