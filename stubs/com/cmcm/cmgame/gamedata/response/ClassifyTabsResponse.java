/*
 * Stand-in for the game SDK's classify tabs answer (com.cmcm.cmgame is not served).
 */
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;

public class ClassifyTabsResponse extends BaseResponse {
    private CmGameClassifyTabsInfo data;

    public CmGameClassifyTabsInfo getData() {
        return data;
    }
}
