/*
 * Stand-in for the game SDK's ad config (com.cmcm.cmgame is not served): the ad units of the app.
 */
package com.cmcm.cmgame.gamedata.bean;

public class CmGameAdConfig {
    private String reward_video_id;
    private String interaction_id;
    private transient boolean fromRemote;

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
