/*
 * Stand-in for the game SDK's runtime (com.cmcm.cmgame is not served): the account (login, then the
 * game token), the callbacks, and the game screen that GameView opens: a full-screen dialog with the
 * move view on top; leaving it reports the play time, then the exit.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.remote.GameTokenManager;
import com.cmcm.cmgame.remote.LoginManager;
import com.cmcm.cmgame.utils.SdkEnvironment;
import com.cmcm.cmgame.utils.TaskExecutor;
import com.cmcm.cmgame.view.CmGameTopView;

public class CmGameSdk {

    private static IAppCallback gameClickCallback;
    private static IGamePlayTimeCallback gamePlayTimeCallback;
    private static IGameExitInfoCallback gameExitInfoCallback;
    private static CmGameTopView moveView;

    public static CmGameAppInfo getCmGameAppInfo() {
        return new CmGameAppInfo(SdkEnvironment.getAppId());
    }

    /** In the background: logs the account in when it isn't, then gets the game token. */
    public static void initCmGameAccount() {
        TaskExecutor.execute(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                if (!LoginManager.getInstance().isLogin()) {
                    LoginManager.getInstance().login();
                }
                GameTokenManager.getGameToken();
            }

            @Override
            public String getName() {
                return "initCmGameAccount";
            }
        });
    }

    public static void setGameClickCallback(IAppCallback callback) {
        gameClickCallback = callback;
    }

    public static void removeGameClickCallback() {
        gameClickCallback = null;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        gamePlayTimeCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        gameExitInfoCallback = callback;
    }

    /** No ad callback is set in this stand-in: nothing to remove. */
    public static void removeGameAdCallback() {
    }

    /** No account callback is set in this stand-in: nothing to remove. */
    public static void removeGameAccountCallback() {
    }

    /** The view shown over the game screen; null removes it. */
    public static void setMoveView(CmGameTopView view) {
        moveView = view;
    }

    static void startGame(Activity activity, final GameInfo game) {
        if (gameClickCallback != null) {
            gameClickCallback.gameClickCallback(game.getGameId(), game.getName());
        }
        final long startTime = SystemClock.elapsedRealtime();
        final FrameLayout screen = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(game.getName());
        title.setGravity(Gravity.CENTER);
        screen.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final CmGameTopView topView = moveView;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (topView != null && topView.getScreenCallback() != null) {
                    topView.getScreenCallback().onScreenTouch(event);
                }
                return super.dispatchTouchEvent(event);
            }
        };
        dialog.setContentView(screen);
        if (topView != null && topView.isNeedShowAfterGameShow()) {
            if (topView.getParent() != null) {
                ((ViewGroup) topView.getParent()).removeView(topView);
            }
            screen.addView(topView);
            if (topView.getScreenCallback() != null) {
                topView.getScreenCallback().onViewVisible();
            }
        }
        dialog.setOnDismissListener(d -> {
            screen.removeView(topView);
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            if (gamePlayTimeCallback != null) {
                gamePlayTimeCallback.gamePlayTimeCallback(game.getGameId(), seconds);
            }
            if (gameExitInfoCallback != null) {
                gameExitInfoCallback.gameExitInfoCallback(game.getGameId());
            }
        });
        dialog.show();
    }
}
