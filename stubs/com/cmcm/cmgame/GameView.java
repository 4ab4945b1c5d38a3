/*
 * Stand-in for the game SDK's game list view (com.cmcm.cmgame is not served): inflate() loads the
 * SDK's remote config (RemoteConfigLoader) and lists the games of the game info; a tap opens the game
 * (CmGameSdk). The list follows the "action_game_info_update" broadcast.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.remote.RemoteConfigLoader;
import com.cmcm.cmgame.utils.SdkEnvironment;

public class GameView extends LinearLayout {

    private Activity activity;

    private final BroadcastReceiver gameInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showGames();
        }
    };

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void inflate(Activity activity) {
        this.activity = activity;
        showGames();
        LocalBroadcastManager.getInstance(activity).registerReceiver(gameInfoReceiver, new IntentFilter("action_game_info_update"));
        RemoteConfigLoader.fetchGameInfo();
        RemoteConfigLoader.fetchClassifyTabs();
        RemoteConfigLoader.fetchAdConfig(SdkEnvironment.getAppId(), false);
        RemoteConfigLoader.fetchQuitRecommendInfo(SdkEnvironment.getAppId(), false);
    }

    private void showGames() {
        removeAllViews();
        CmGameSdkInfo info = GameDataCache.getSdkInfo();
        if (info == null || info.getGameList() == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (final GameInfo game : info.getGameList()) {
            TextView item = new TextView(getContext());
            item.setText(game.getName());
            item.setTextSize(16);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> CmGameSdk.startGame(activity, game));
            addView(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(gameInfoReceiver);
    }
}
