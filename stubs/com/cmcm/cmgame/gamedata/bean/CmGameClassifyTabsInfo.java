/*
 * Stand-in for the game SDK's classify tabs (com.cmcm.cmgame is not served): each tab names its
 * games. fromRemote is a local mark (transient), as in CmGameSdkInfo.
 */
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class CmGameClassifyTabsInfo {
    private List<Tab> tabs;
    private transient boolean fromRemote;

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public static class Tab {
        private String name;
        private List<String> gameIds;
    }
}
