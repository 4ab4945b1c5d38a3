/*
 * Hosts the game center screen. It inflates the game view and registers itself with CmGameSdk for
 * click, play-time and exit callbacks. Unless the channel matches one excluded string, it also
 * adds a draggable coin overlay. Tapping the overlay while it holds red packets draws a random
 * reward capped by today's total, submits it through RestManager, stores it locally and hands it
 * back to the overlay. The overlay's dialog can then request a doubled reward. The last play time
 * decides on exit whether an exit ad is shown, and onDestroyView clears the callbacks and the
 * overlay.
 */
package com.talrarel.earnmoney.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.view.CmGameTopView;
import com.example.marscmgameview.view.MarsCmGameView;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.db.entity.CoinRecordEntity;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.DeviceUtils;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.GameRewardCoinDialog;
import com.talrarel.earnmoney.view.RewardCoinDialogNew;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 游戏模块
 */
public class GameFragment extends BaseFragment implements IAppCallback, IGamePlayTimeCallback, IGameExitInfoCallback {
    @BindView(R.id.coin_sum_tv)
    TextView coinSumTv;
    @BindView(R.id.game_back)
    ImageView backIv;
    /**
     * Stays null when initCmGameMoveView does not build the overlay, which is why each use checks
     * it first.
     */
    private MarsCmGameView marsCmGameView;
    /**
     * Replaced on every dialog request. The doubling callback reads this field, so it acts on the
     * most recently created dialog.
     */
    private GameRewardCoinDialog coinRewardDialog;
    /**
     * Read only in init(View), so setBackVisible must be called before the view is created to have
     * any effect.
     */
    private boolean isShowBack = false;
    /**
     * Seconds reported for the most recent game. It is kept across games and compared with the
     * remote threshold when a game exits.
     */
    private int lastGamePlayTime = 0;

    @Override
    protected void init() {
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_game_layout;
    }

    @Override
    protected void init(View view) {
        GameView gameView = view.findViewById(R.id.gameView);
        gameView.inflate(getActivity());
        CmGameSdk.initCmGameAccount();
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameClickCallback(this);
        String channel = EMApp.get().getChannel();
        //OPPO 渠道不展示金币悬浮层
        if (!channel.equals("OPPO")){
            initCmGameMoveView();
        }
        if (backIv != null) {
            backIv.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        }

        ReportEventWrapper.get().reportEvent("GameCentreShow");
    }


    /**
     * 点击游戏中心
     * @param gameId
     * @param gameName
     */
    @Override
    public void gameClickCallback(String gameId, String gameName) {
        // Runs when a game is opened from the center. It marks the policy's new-user game task as
        // started and preloads the exit ad that gameExitInfoCallback may show later.
        ReportEventWrapper.get().reportEvent("Game_Play");
        NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.game.new_task_id);
        //预加载返回插屏
        WeSdkManager.get().loadSubTaskExitAd();
    }

    /**
     * 上次游戏时长
     */
    @Override
    public void gamePlayTimeCallback(String gameId, int second) {
        lastGamePlayTime = second;
    }

    /**
     * Only the back button is wired here, and it closes the hosting activity rather than just the
     * fragment.
     */
    @OnClick(R.id.game_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    public void setBackVisible(boolean visible) {
        this.isShowBack = visible;
    }

    //-------------------------------------------------金币悬浮层----------------------------------------------------------------------------------

    private void initCmGameMoveView() {
        //初始化金币悬浮层
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Inflated with a null parent, so the layout's root must itself be a MarsCmGameView
            // for the cast below to succeed.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cm_view, null);
            if (view != null) {
                marsCmGameView = (MarsCmGameView) view;
                //max idle time=10s
                marsCmGameView.setMaxIdleSeconds(10L);
                marsCmGameView.setDlgStyle(3);
                // The overlay calls back here to build its reward dialog. It passes the coin count
                // and a mark value, which getGameRewardDialog sends as the record id when
                // doubling.
                marsCmGameView.setAppCreateDialogListener(new MarsCmGameView.AppCreateDialogListener() {
                    @Override
                    public Dialog createDialog(Activity activity, int newCoinNum, String markValue) {
                        return getGameRewardDialog(activity, newCoinNum, markValue);
                    }
                });
            }
            // A tap grants coins only when the overlay reports at least one red packet. The
            // dialog-show event is reported even when the daily cap leaves nothing to grant.
            CmGameTopView topView = new CmGameTopView(marsCmGameView, v -> {
                if (marsCmGameView != null) {
                    int redCount = marsCmGameView.getRedPacketCount();
                    if (redCount > 0) {
                        int coin = getPlayGameRewardCoin();
                        if (coin > 0) {
                            winCoin(marsCmGameView, coin);
                        } else {
                            ToastUtil.show("金币已经领完，去玩点别的吧~");
                        }
                        ReportEventWrapper.get().reportEvent("GameRewardDialogShow");
                    }

                }
            });
            // Anchors the overlay at the top end of the game area, 5 dp from the end and top
            // edges.
            FrameLayout.LayoutParams moveTopLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moveTopLayoutParams.gravity = Gravity.END;
            moveTopLayoutParams.rightMargin = DeviceUtils.dp2px(getActivity(), 5.0F);
            moveTopLayoutParams.topMargin = DeviceUtils.dp2px(getActivity(), 5.0F);
            topView.setLayoutParams(moveTopLayoutParams);
            topView.setMoveEnable(true);//支持移动
            topView.setNeedShowAfterGameShow(true);//游戏显示后显示浮层
            // Only touches are passed on to the overlay; visibility and drag events are ignored.
            topView.setScreenCallback(new CmGameTopView.ScreenEventCallback() {
                @Override
                public void onScreenTouch(MotionEvent event) {
                    if (marsCmGameView != null) {
                        marsCmGameView.onScreenTouch(event);
                    }
                }

                @Override
                public void onViewVisible() {

                }

                @Override
                public void onDrag(MotionEvent event) {

                }
            });
            CmGameSdk.setMoveView(topView);
        }
    }

    /**
     * Submits the drawn coins as the game task while a loading alert is shown, and both outcomes
     * dismiss it. On success the local record stores the server's coinDelta, while the overlay
     * receives the requested coin together with the server record id.
     */
    private void winCoin(View marsCmGameView, int coin) {
        ProgressDialog.displayLoadingAlert(getActivity(), "正在领取奖励");
        RestManager.get().startSubmitTask(getActivity(), CoinTaskConfig.getGameTaskId(), coin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse data) {
                ReportEventWrapper.get().reportEvent("Game_Redpacket_Click");
                super.onSuccess(data);
                ReportEventWrapper.get().reportEvent("GamePlay", "success");
                ProgressDialog.dismissLoadingAlert();
                CoinRecordHelper.getsInstance().addNewCoinRecordFromPlayGameReward(data.data.coinDelta);
                UserPersist.updateBalance(data.data.currentCoin, data.data.currentCash);
                // The coin record and balance are saved first; the overlay is updated only while
                // the activity is still alive.
                if (marsCmGameView != null && getActivity() != null && !getActivity().isFinishing()) {
                    ((MarsCmGameView) marsCmGameView).onViewClick(coin, data.data.record.id);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                ReportEventWrapper.get().reportEvent("GamePlay", "fail: " + errorMessage + ",  userId: " + RestManager.get().getCurrentUserId());
                ProgressDialog.dismissLoadingAlert();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.show(getActivity().getString(R.string.em_get_reward_failed));
                }
            }
        });
    }

    /**
     * Returns 0 once today's recorded rewards reach the daily cap. Otherwise it returns a uniform
     * draw between minCoin and maxCoin inclusive.
     */
    private int getPlayGameRewardCoin() {
        int limitCoin = playCoinLimit();
        int minCoin = minCoin();
        int maxCoin = maxCoin();
        List<CoinRecordEntity> coins = new ArrayList<>();
        // Records are filtered by today's date string, so the cap starts over when the date
        // changes.
        String current = DateUtil.date2String(DateUtil2.getNowDate(), DateUtil.YYYYMMDD_FORMAT);
        // 今日游戏奖励与翻倍奖励的记录
        List<CoinRecordEntity> coinRecordEntities = CoinRecordHelper.getsInstance().getHistory(400, current);
        List<CoinRecordEntity> rewards = CoinRecordHelper.getsInstance().getHistory(208, current);
        coins.addAll(coinRecordEntities);
        coins.addAll(rewards);
        int sum = 0;
        for (CoinRecordEntity coin2 : coins) {
            sum += coin2.amount;
        }
        // The cap is compared with the sum before drawing. For example, with a limit of 500 and
        // 480 already earned, a full draw is still returned.
        if (sum >= limitCoin) {
            return 0;
        }
        Random random = new Random();
        // With min 10 and max 30, nextInt(21) yields 0 to 20, and adding 10 gives 10 to 30.
        // maxCoin must be at least minCoin, because Random.nextInt throws for a bound of 0 or
        // less.
        int rewardCoin = random.nextInt(maxCoin - minCoin + 1) + minCoin;
        return rewardCoin;
    }

    /**
     * 游戏中心，单次收取红包最小金币
     */
    private int minCoin() {
        // Like maxCoin and playCoinLimit, this reads a stage string from the policy's game rule
        // and converts it with CoinStageManager.getStageNum. The value therefore follows whichever
        // policy is loaded at call time.
        String value = CoinRuleManager.getPolicy().gameRule.stage_min_coin;
        int coin = CoinStageManager.getStageNum(value);
        return coin;
    }

    /**
     * 游戏中心，单次收取红包最大金币
     */
    private int maxCoin() {
        String value = CoinRuleManager.getPolicy().gameRule.stage_max_coin;
        int coin = CoinStageManager.getStageNum(value);
        return coin;
    }

    /**
     * 游戏中心，每日获取上限
     */
    private int playCoinLimit() {
        String value = CoinRuleManager.getPolicy().gameRule.stage_limit_coin;
        int coin = CoinStageManager.getStageNum(value);
        return coin;
    }

    @Override
    public void onDestroyView() {
        // Clearing the SDK callbacks and the move view stops the SDK from calling into this
        // fragment once its view is gone.
        super.onDestroyView();
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.setGameExitInfoCallback(null);
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the total every time the screen returns. The overlay's red packet count is
        // reset to 0, so packets shown before leaving cannot be collected after resuming.
        setCoinSum();
        if (marsCmGameView != null) {
            marsCmGameView.setRedPacketCount(0);
            marsCmGameView.updateRedPacketCountView();
        }
    }

    private void setCoinSum() {
        // Unlike the daily cap, this total sums every stored record with codes 400 and 208, not
        // just today's.
        int sum = CoinRecordHelper.getsInstance().getAllCoin(400) + CoinRecordHelper.getsInstance().getAllCoin(208);
        coinSumTv.setText(Html.fromHtml(getString(R.string.game_coin_sum, sum)));
        ReportEventWrapper.get().reportEvent("GameRewardAllAmount", String.valueOf(sum));
    }

    //-------------------------------------------------金币悬浮层----------------------------------------------------------------------------------

    //-------------------------------------------------游戏弹框全屏广告----------------------------------------------------------------------------------

    private Dialog getGameRewardDialog(Activity activity, int newCoinNum, String markValue) {
        // Builds the reward dialog, shows it and returns it to the overlay. The doubling request
        // sends the mark value as the record id with a multiplier of 2.
        coinRewardDialog = GameRewardCoinDialog.createDialogForGameReward(activity);
        coinRewardDialog.setCloseBtnShow(true);
        coinRewardDialog.setDisplayCoinNumber(newCoinNum);
        String recordId = markValue;
        coinRewardDialog.setDialogAction(new RewardCoinDialogNew.OnDialogActionListener() {
            @Override
            public void onVideoPlayClick() {
                ReportEventWrapper.get().reportEvent("Game_Redpacket_Double_Reward_Request");
                super.onVideoPlayClick();
                ProgressDialog.displayLoadingAlert(getActivity(), "正在获取奖励");
                RestManager.get().startMultiplyTask(getActivity(), CoinTaskConfig.getGameTaskId(), recordId, 2, new RestManager.MultiplyTaskCallback() {
                    @Override
                    public void onSuccess(MultiplyTaskResponse data) {
                        super.onSuccess(data);
                        ReportEventWrapper.get().reportEvent("GamePlay", "success");
                        ProgressDialog.dismissLoadingAlert();
                        coinRewardDialog.playRewardVideo();
                        coinRewardDialog.setDisplayCoinNumber(data.data.coinDelta);
                        CoinRecordHelper.getsInstance().addNewCoinRecordFromDoubleGamePlay(data.data.coinDelta);
                        UserPersist.updateBalance(data.data.currentCoin, data.data.currentCash);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        super.onFailed(errorCode, errorMessage);
                        ReportEventWrapper.get().reportEvent("GamePlay", "fail: " + errorMessage + ",  userId: " + RestManager.get().getCurrentUserId());

                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show("翻倍奖励失败");
                    }
                });
            }
        });
        coinRewardDialog.setRewardVideoAdUnit(RemoteConfigManager.get().getGameRewardVideoAdUnit());
        coinRewardDialog.setBottomAdUnit(RemoteConfigManager.get().getGameFeedListAdUnit());
        // The dialog is displayed before it is returned, so the overlay receives a dialog that is
        // already on screen.
        coinRewardDialog.displaySafely(getActivity());
        return coinRewardDialog;
    }

    @Override
    public void gameExitInfoCallback(String gameId) {
        // The exit ad appears only when the last play time is strictly above the remote threshold.
        // With a threshold of 60, 60 seconds shows nothing and 61 shows the ad.
        if (getActivity() != null && !getActivity().isFinishing() && lastGamePlayTime > RemoteConfigManager.get().getGamePlayTimeForExitAd()) {
            WeSdkManager.get().displaySubTaskExitAd(getActivity(), null);
        }
    }
}
