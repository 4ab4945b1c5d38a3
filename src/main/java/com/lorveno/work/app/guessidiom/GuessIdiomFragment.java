/*
 * Runs a guess-the-idiom quiz screen where each answer picked in GuessIdiomView drives a chain of
 * LinkedTask steps: check the remaining daily chances, submit the reward task to the server,
 * update the correct-answer streak, then show a lucky box, reward or wrong-answer dialog before
 * the next round starts. Daily counters for remaining chances, add-times turns, the streak and
 * floating-coin claims live in shared preferences, and each is reset when its stored day differs
 * from today. Three floating coin bubbles grant timed bonus coins that a rewarded video can
 * double. Rewarded videos for answer coins walk a server-supplied ad list and move to the next
 * entry when one fails. Feed ads fill the bottom container, and their answer text views are
 * overwritten with random characters.
 */
package com.lorveno.work.app.guessidiom;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPStaticUtils;
import com.velbevik.advertising.sdk.MultipleStarAdvertising;
import com.velbevik.advertising.sdkinterface.inter.RewardVideoLoadResult;
import com.velbevik.advertising.sdkinterface.inter.VideoAdsListener;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.R2;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.ad.feedlist.Feed;
import com.taurusx.ads.core.api.ad.feedlist.FeedList;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;
import com.toukeads.ads.video.config.VideoConfig;
import com.toukeads.ads.video.listener.VideoCallback;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.ReportUtil;
import com.lorveno.work.app.view.dialog.GetGoldCoinsDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsSixGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsThreeDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsThreeGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsTwoDialog;
import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.android.RewardAd;

import org.greenrobot.eventbus.EventBus;

/**
 * Create it through newInstance: onCreateView reads the "isBack" flag straight from the arguments
 * bundle, so an instance built without arguments cannot create its view.
 */
public class GuessIdiomFragment extends Fragment {


    private static final String TAG = GuessIdiomFragment.class.getSimpleName();
    /**
     * Sentinel for updateTimes(int, int) meaning "leave this stored counter as it is", so a caller
     * can change one counter without touching the other.
     */
    private static final int NEED_NOT_UPDATE = -1;
    /**
     * Static, so every instance of this fragment shares the same last-tap time; the -1 start makes
     * the first tap always count as slow, because now minus -1 is far above 500 ms.
     */
    private static long lastClickTime = -1L;
    @BindView(R2.id.guess_idiom_view)
    GuessIdiomView guessIdiomView;
    @BindView(R2.id.tv_leave_1)
    TextView tvLeave1;
    @BindView(R2.id.tv_leave_2)
    TextView tvLeave2;
    @BindView(R2.id.coin_detail_back)
    ImageView coin_detail_back;
    @BindView(R2.id.tv_continue_correct_times)
    TextView tvContinueCorrectTimes;


    @BindView(R2.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    @BindView(R2.id.ll_ad)
    LinearLayout llAd;

    @BindView(R2.id.second_coin_group)
    ConstraintLayout secondCoinGroup;
    @BindView(R2.id.third_coin_group)
    ConstraintLayout thirdCoinGroup;
    @BindView(R2.id.forth_coin_group)
    ConstraintLayout forthCoinGroup;

    private Unbinder unbinder;
    /**
     * Set by the wrong-answer dialog's video. The next pass of the answer chain then skips the
     * server submit and replays the same question. The third task clears it.
     */
    private boolean isNeedOnecAgainGame = false;
    /**
     * Record id of the last submitted answer reward. The doubling request needs it. It is cleared
     * after a successful doubling, and the doubling handler refuses an empty id.
     */
    private String preRecordId = "";

    private WeSdkManager.FeedListLoader bottomAdLoader;
    private FeedList mFeedList;
    /**
     * Character shared by the two idioms of the current round, chosen in startNewGame;
     * initFakeWord also uses it to pick decoy characters for the ad layout.
     */
    private String randomAnswerKey = "";
    /**
     * Holds the report points passed to ReportUtil.reportAd at each ad stage; initPreload empties
     * it when the view is created.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * Copied from the "isBack" argument in onCreateView; when true the back arrow is shown and
     * onViewClicked routes it to the activity's back handling.
     */
    private Boolean isBack = false;
    private InterstitialAd mInterstitialAd;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    @BindView(R2.id.btn_add_times)
    ImageView btnAddTimes;
    /**
     * Scene passed to RewardVideoManager when the server ad list cannot be fetched in
     * loadingLocals.
     */
    RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.PHRASE_MONEY_30;
    /**
     * Scene passed to RewardVideoManager for the video that clears the coin cover in onCoinClick.
     */
    RewardVideoManager.RewardVideoScene removeCoin = RewardVideoManager.RewardVideoScene.REMOVE_COIN;
    /**
     * Number of candidate characters offered per round; startNewGame sets it from getRandomSize
     * using the stored streak.
     */
    private int answerSize = 5;

    /**
     * Stores the back-arrow flag in the arguments bundle, which the system keeps across fragment
     * recreation, rather than in a field.
     */
    public static GuessIdiomFragment newInstance(Boolean isBack) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", isBack);
        GuessIdiomFragment fragment = new GuessIdiomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guess_idiom, container, false);
        // Binding has to come first: initPreload ends in loadAndShowBottomFLAd, which writes into
        // the bound bottomAdContainer and llAd.
        unbinder = ButterKnife.bind(this, view);
        // Runs the daily floating-coin reset before onResume's checkFloatCoin reads those
        // preference flags.
        initFloatCoinInfo();
        initPreload();
        isBack = getArguments().getBoolean("isBack");
        if (isBack) {
            coin_detail_back.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Warms the ad caches for units that the dialogs and bottom container use later, so they can
     * be shown without a visible load delay; feed lists are requested with a count of 3.
     */
    private void initPreload() {
        // Starts each view creation with an empty report list, so report points from an earlier
        // view are not carried into ReportUtil calls for this one.
        if (reportAdPoints != null) {
            reportAdPoints.clear();
        }
        TaurusXAdLoader.loadFeedList(getContext(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT(), 3);
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
        TaurusXAdLoader.loadInterstitial(getActivity(), GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO());
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_GAME_ONCE_AGAIN());
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_VIDEO_30());
        TaurusXAdLoader.loadFeedList(getContext(), GuessidiomsConstant.GUESS_CLOSE_INFORMATION2_ALERT100(), 3);

        // 远程
        TaurusXAdLoader.loadFeedList(getContext(), RemoteConfigManager.get().idiomFLForBottomAlert(), 3);
        // Shows the bottom feed ad straight away if one is cached, or starts loading one.
        loadAndShowBottomFLAd();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the floating bubbles each time the fragment returns to the foreground, so
        // bubbles whose interval has passed reappear without recreating the view.
        checkFloatCoin();

    }

    /**
     * Compares the last award time with today as formatted date strings. If nothing was recorded
     * (0) or the day differs, it clears the bubble flags and zeroes the daily claim counters.
     * Example: last award yesterday evening gives a different date string, so the counters start
     * again from 0.
     */
    private void initFloatCoinInfo() {
        long timeStamp = SPUtil.getLong("sp_last_award_coin_time", 0L);
        String s = DateUtil.millis2String(timeStamp, DateUtil.YYYYMMDD_FORMAT);
        if (timeStamp == 0L || (!s.equals(DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT)))) {
            SPUtil.putBoolean("sp_first_float_is_award", false);

            SPUtil.putLong("sp_last_award_coin_time", 0L);
            SPUtil.putInt("sp_float_coin_award_time", 0);
            SPUtil.putBoolean("sp_second_float_is_award", false);
            SPUtil.putBoolean("sp_third_float_is_award", false);
            SPUtil.putBoolean("sp_float_big_coin_award", false);
            SPUtil.putInt("sp_float_coin_award_time_act", 0);
        }
        // Builds an interstitial and starts loading it as soon as the fragment's view is created.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.loadAd();
    }

    /**
     * Grant path used when a rewarded video closes: draws a coin amount between the stage minimum
     * and maximum and submits it under the answer task id. Index 0 means saveFloatCoinInfo touches
     * no bubble.
     */
    private void answerCoin() {
        ReportEventWrapper.get().reportEvent("floatcoin_get");
        int coin = RandomUtils.randomBetween(CoinStageManager.getIdiomAnswerMinCoin(), CoinStageManager.getIdiomAnswerMaxCoin());
        String idiomAnswerTaskId = CoinTaskConfig.getGuessIdiomAnswerTaskId();
        exchangeFloatCoin(coin, idiomAnswerTaskId, 0);
    }

    /**
     * postion is 2, 3 or 4 and names the tapped bubble; the coin amount is drawn from the
     * floating-coin range of the current stage.
     */
    private void floatCoin(int postion) {
        ReportEventWrapper.get().reportEvent("floatcoin_get");
        ReportEventWrapper.get().reportEvent("idiom_bubble_click");
        int coin = RandomUtils.randomBetween(CoinStageManager.getIdiomFloatMinCoin(), CoinStageManager.getIdiomFloatMaxCoin());
        String idiomFloatTaskId = CoinTaskConfig.getGuessIdiomFloatTaskId();
        exchangeFloatCoin(coin, idiomFloatTaskId, postion);
    }


    /**
     * Submits the coin task. On success it stores the record id for later doubling, updates the
     * local coin record and balance, then hides the bubble and offers a x2 video dialog. Closing
     * that video runs exchangeFloatCoinExt with the same task id.
     */
    private void exchangeFloatCoin(int coin, String taskId, int clickIndex) {

        RestManager.get().startSubmitTask(getActivity(), taskId, coin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                //记录RecordId

                SPUtil.putString("sp_float_double_task_id", response.data.record.id);

                CoinRecordHelper.getsInstance().addTheIdiomGoldAward(coin);

                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                // The server callback can arrive after the activity has closed; bubble bookkeeping
                // and the dialog are skipped then, but the balance above is still updated.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    saveFloatCoinInfo(clickIndex);
                    new GetGoldCoinsDialog(getActivity())
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setTitleText("恭喜获得", coin)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsDialog closedDialog) {
                                    super.onVideoPlayClosed(closedDialog);
                                    closedDialog.dismiss();
                                    exchangeFloatCoinExt(taskId);
                                }
                            }).setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely(getActivity());
                }

            }

            @Override
            public void onFailed(int errno, String message) {

                // Codes -7 and -8 show the "coins used up for today" toast; any other code shows
                // the generic failure toast with the server message appended.
                if (errno == -7 || errno == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + message);
                }
            }


        });
    }


    /**
     * For bubbles 2, 3 and 4 it stops the float animation, hides the bubble and marks it claimed.
     * Any positive index also stamps the claim time and adds one to the daily claim count.
     * Example: count 2, third bubble claimed, so the count becomes 3 and the interval restarts
     * now.
     */
    private void saveFloatCoinInfo(int clickIndex) {
        if (clickIndex == 2) {

            // The float animation from addFloatAnim is cancelled and detached before the bubble is
            // hidden.
            if (secondCoinGroup.getAnimation() != null) {
                secondCoinGroup.getAnimation().cancel();
                secondCoinGroup.clearAnimation();
            }
            secondCoinGroup.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_second_float_is_award", true);
        }
        if (clickIndex == 3) {
            if (thirdCoinGroup.getAnimation() != null) {
                thirdCoinGroup.getAnimation().cancel();
                thirdCoinGroup.clearAnimation();
            }
            thirdCoinGroup.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_third_float_is_award", true);
        }
        if (clickIndex == 4) {
            if (forthCoinGroup.getAnimation() != null) {
                forthCoinGroup.getAnimation().cancel();
                forthCoinGroup.clearAnimation();
            }
            forthCoinGroup.setVisibility(View.INVISIBLE);
            SPUtil.putBoolean("sp_four_float_is_award", true);
        }

        // Index 0 comes from answerCoin, so answer rewards neither restart the bubble interval nor
        // use up the daily bubble quota.
        if (clickIndex > 0) {
            SPUtil.putLong("sp_last_award_coin_time", System.currentTimeMillis());
            //记录最近领取的时间和领取次数
            int handCoinNum = SPUtil.getInt("sp_float_coin_award_time", 0);
            SPUtil.putInt("sp_float_coin_award_time", ++handCoinNum);
        }


    }


    /**
     * Requests a doubling with factor 2 for the record saved by exchangeFloatCoin. The success
     * dialog shows the server's coinDelta, and that delta is added to the local record and
     * balance.
     */
    private void exchangeFloatCoinExt(String taskId) {
        ReportEventWrapper.get().reportEvent("floatcoin_double_get");
        String preRecord = SPUtil.getString("sp_float_double_task_id", "");
        //翻倍
        RestManager.get().startMultiplyTask(getActivity(), taskId, preRecord, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                ReportEventWrapper.get().reportEvent("idiom_answer_double");
                int coinNow = response.data.coinDelta;
                // This clears the answer-reward record id too, so after a bubble doubling the x2
                // button on an earlier answer reward shows the failure toast.
                preRecordId = "";
                new GetGoldCoinsDialog(getActivity()).setTitleText("恭喜获取", coinNow)
                        .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                        .setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true)
                        .displaySafely(getActivity());

                CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiomDouble(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
            }

            @Override
            public void onFailed(int code, String message) {
                // Same error split as the submit: -7 and -8 mean today's coins are used up.
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + message);
                }
            }
        });
    }


    /**
     * Returns at once when today's claim count has reached the remote daily maximum. Otherwise,
     * once the minutes since the last claim reach the remote interval, it clears every claimed
     * flag. It then shows, enables and reports each unclaimed bubble. Example: interval 30 and
     * last claim 45 minutes ago gives 45 >= 30, so all three bubbles return.
     */
    private void checkFloatCoin() {
        int HandCoinNum = SPUtil.getInt("sp_float_coin_award_time", 0);

        if (HandCoinNum >= GuessRemoteConfigHelper.get().getFloatDailyMax()) {
            return;
        }
        // A stored time of 0 (no claim since the daily reset) gives a huge elapsed time, so the
        // first check of the day always times out.
        Long lastClickTime = SPUtil.getLong("sp_last_award_coin_time", 0L);
        boolean timeOut = false;
        // Integer division drops seconds: 29 minutes 59 seconds counts as 29 and is not yet past a
        // 30-minute interval.
        if ((System.currentTimeMillis() - lastClickTime) / 1000 / 60 >= GuessRemoteConfigHelper.get().getFloatInterval()) {
            timeOut = true;
        }
        if (timeOut) {
            SPUtil.putBoolean("sp_first_float_is_award", false);
            SPUtil.putBoolean("sp_second_float_is_award", false);
            SPUtil.putBoolean("sp_third_float_is_award", false);
            SPUtil.putBoolean("sp_four_float_is_award", false);
        }

        boolean isForth = SPUtil.getBoolean("sp_four_float_is_award", false);
        boolean isSecond = SPUtil.getBoolean("sp_second_float_is_award", false);
        boolean isThird = SPUtil.getBoolean("sp_third_float_is_award", false);
        // This only ever makes bubbles visible; a bubble already hidden by saveFloatCoinInfo stays
        // hidden until its flag is cleared.
        if (!isForth || timeOut) {
            forthCoinGroup.setVisibility(View.VISIBLE);
            forthCoinGroup.setClickable(true);
            ReportEventWrapper.get().reportEvent("idiom_bubble_show");
        }
        if (!isSecond || timeOut) {
            secondCoinGroup.setVisibility(View.VISIBLE);
            secondCoinGroup.setClickable(true);
            ReportEventWrapper.get().reportEvent("idiom_bubble_show");
        }
        if (!isThird || timeOut) {
            thirdCoinGroup.setVisibility(View.VISIBLE);
            thirdCoinGroup.setClickable(true);
            ReportEventWrapper.get().reportEvent("idiom_bubble_show");
        }

        // Animates whatever is now visible, which includes bubbles that were visible before this
        // call.
        addFloatAnim();
    }

    /**
     * Starts the step_coin_anim animation on each visible bubble; hidden bubbles get no animation.
     */
    private void addFloatAnim() {
        if (secondCoinGroup.getVisibility() == View.VISIBLE) {
            secondCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }

        if (thirdCoinGroup.getVisibility() == View.VISIBLE) {
            thirdCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
        if (forthCoinGroup.getVisibility() == View.VISIBLE) {
            forthCoinGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.step_coin_anim));
        }
    }


    @Override
    public void onDestroyView() {
        // After unbinding, the ButterKnife fields are null, which is why updateTimes, the streak
        // task and updateGame check their views before use.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the answer listener and starts the first round only after the view exists;
        // loadSubTaskExitAd then preloads the exit ad.
        initView();
        WeSdkManager.get().loadSubTaskExitAd();


    }


    /**
     * Does nothing unless the "sp_show_ad_open_id" preference is true. A cached feed is shown at
     * once; otherwise a loader is created and the ad is shown when loading completes, growing
     * vertically into view. Both paths then overwrite the answer characters in the ad layout.
     */
    private void loadAndShowBottomFLAd() {
        //有缓存时直接展示，否则加载后展示
        boolean readyS2s = TaurusXAdLoader.isFeedListReady(GuessidiomsConstant.GUESS_IDIOM_FLFOR_BOTTOM_PAGE());
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (readyS2s) {
                List<Feed> feeds = TaurusXAdLoader.getFeedListAds(GuessidiomsConstant.GUESS_IDIOM_FLFOR_BOTTOM_PAGE());
                // Only the first cached feed is used, inflated with the bottom layout that
                // initFakeWord later searches for answer views.
                View view = feeds.get(0).getView(WeSdkManager.buildLayoutForBottom());
                // Cleared first so repeated calls from startNewGame replace the previous ad
                // instead of stacking views in the container.
                bottomAdContainer.removeAllViews();
                bottomAdContainer.addView(view);
                llAd.setVisibility(View.VISIBLE);
                initFakeWord(bottomAdContainer);
            } else {
                bottomAdLoader = WeSdkManager.get().loadFeedList(getContext(), GuessidiomsConstant.GUESS_IDIOM_FLFOR_BOTTOM_PAGE(), WeSdkManager.buildLayoutForBottom(), WeSdkManager.FeedListScene.IDIOM_BOTTOM, 15);
                // The callback gets the load result; on false the ad area stays as it was.
                bottomAdLoader.observerComplete((r) -> {
                    if (r) {
                        llAd.setVisibility(View.VISIBLE);
                        bottomAdLoader.show(bottomAdContainer, true);
                        // Scales the container's height from 0 to full over 300 ms.
                        ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0.0F, 1.0F).setDuration(300).start();
                        //随机生成成语，覆盖广告中随机成语
                        initFakeWord(bottomAdContainer);
                    }

                });

            }
        }
    }

    /**
     * Fills the five answer views of the ad layout with characters. If any view is missing, it
     * returns and leaves the ad untouched. It takes five random characters related to
     * randomAnswerKey, but half the time swaps them for the ad title's characters, padded with
     * random ones. Example: a 3-character title gives 3 title characters plus 2 random ones.
     */
    private void initFakeWord(ViewGroup bottomAdContainer) {
        if (bottomAdContainer == null) {
            return;
        }
        TextView tvAnwser1 = bottomAdContainer.findViewById(R.id.tv_anwser1);
        TextView wvAnwser2 = bottomAdContainer.findViewById(R.id.tv_anwser2);
        TextView wvAnwser3 = bottomAdContainer.findViewById(R.id.tv_anwser3);
        TextView wvAnwser4 = bottomAdContainer.findViewById(R.id.tv_anwser4);
        TextView wvAnwser5 = bottomAdContainer.findViewById(R.id.tv_anwser5);
        if (tvAnwser1 == null || wvAnwser2 == null || wvAnwser3 == null || wvAnwser4 == null || wvAnwser5 == null) {
            return;
        }
        List<String> randomAnresKey = GuessIdiomHelper.get().getRandomAnswerKey(randomAnswerKey, getActivity(), 5);
        // No candidate characters means the ad keeps its own text.
        if (randomAnresKey == null || randomAnresKey.size() == 0) {
            return;
        }

        TextView tvTimeTitle = bottomAdContainer.findViewById(R.id.textview_title);
        if (tvTimeTitle != null) {
            String title = tvTimeTitle.getText().toString();
            //随机改用广告标题中的字，不足5个时补充随机字
            if (new Random().nextBoolean()) {
                randomAnresKey.clear();
                char[] ch = title.toCharArray();
                for (char c : ch) {
                    randomAnresKey.add(c + "");
                }
                // Pads only the shortfall: a 2-character title asks the helper for 3 more, so the
                // list holds at least five.
                if (title.length() < 5) {
                    List<String> random5Word = GuessIdiomHelper.get().getRandomAnswerKey(getActivity(), 5 - title.length());
                    randomAnresKey.addAll(random5Word);
                }
            }

        }
        // Only entries 0 to 4 are shown, one per answer view.
        tvAnwser1.setText(randomAnresKey.get(0) + "");
        wvAnwser2.setText(randomAnresKey.get(1) + "");
        wvAnwser3.setText(randomAnresKey.get(2) + "");
        wvAnwser4.setText(randomAnresKey.get(3) + "");
        wvAnwser5.setText(randomAnresKey.get(4) + "");

    }


    /**
     * Treats a tap within 500 ms of the previous one as fast. The stored time is updated on every
     * call, so continued rapid taps keep being rejected. Example: taps at 1000 and 1400 ms give
     * 400 <= 500, so the second is fast; a third at 1950 ms gives 550, so it is accepted.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime <= 500;
        lastClickTime = time;
        return isFast;
    }

    /**
     * Tries entry index of the server's ad list according to its platform field. Each branch
     * reports stage "1" at request, "2" on load, "3" on show and "4" on click. A load or play
     * failure recurses to index + 1 while entries remain, and closing a video grants coins through
     * answerCoin. Once the list runs out nothing more happens.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        ReportAdPoint adPoint = new ReportAdPoint();
        adPoint.ad_unit = "double_guess_reward";
        adPoint.ad_unit_name = "猜成语";
        adPoint.format = updatRewaVideoBean.data.adList.get(index).type;
        // Each branch reads the entry's own platform field, so one list can mix platforms and the
        // fallback moves between them.
        if ("taurusx".equals(updatRewaVideoBean.data.adList.get(index).platForm)) {
            String adId = updatRewaVideoBean.data.adList.get(index).adId;
            // Only the last entry for this platform is rerolled. A draw of 0 to 29 (30%) uses the
            // global unit from remote config, 30 to 59 (30%) uses the fixed unit, and 60 to 99
            // keeps the server id. Example: draw 45 takes the second branch.
            if (index == updatRewaVideoBean.data.adList.size() - 1) {
                Random random = new Random();
                int intFix = random.nextInt(100);
                if (intFix <= 29) {
                    adId = RemoteConfigManager.get().getGlobalRewardVideoAdUnit();
                } else if (intFix >= 30 && intFix <= 59) {
                    adId = "YOUR_REWARD_VIDEO_AD_UNIT_ID";
                }
            }
            adPoint.ad_id = adId;

            adPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;
            ReportUtil.reportAd(reportAdPoints, adPoint, "1", null);
            // A new ad object per attempt, shown as soon as it reports loaded and ready.
            RewardedVideoAd mRewardedVideoAd = new RewardedVideoAd(getActivity());
            mRewardedVideoAd.setAdUnitId(adId);
            mRewardedVideoAd.setAdListener(new SimpleRewardedVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    ReportUtil.reportAd(reportAdPoints, adPoint, "2", null);
                    if (mRewardedVideoAd.isReady()) {
                        mRewardedVideoAd.show(getActivity());
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    // Load failure moves to the next entry; on the last entry the chain simply
                    // stops.
                    if ((index + 1) < updatRewaVideoBean.data.adList.size()) applyAdvertising(index + 1, updatRewaVideoBean);
                }

                @Override
                public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onRewardFailed() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onAdShown() {
                    ReportUtil.reportAd(reportAdPoints, adPoint, "3", null);
                }

                @Override
                public void onAdClicked() {
                    ReportUtil.reportAd(reportAdPoints, adPoint, "4", null);
                }

                @Override
                public void onAdClosed() {
                    ReportEventWrapper.get().reportEvent("idiom_blank_click");
                    answerCoin();
                }
            });
            mRewardedVideoAd.loadAd();
        } else if ("cs".equals(updatRewaVideoBean.data.adList.get(index).platForm)) {
            // This branch passes its platform name as the fourth report argument and also reports
            // a check-in event before building a portrait video that cannot be replayed.
            ReportUtil.reportAd(reportAdPoints, adPoint, "1", "cs");
            ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
            new VideoConfig.Builder()
                    .setVideoOrientation(VideoConfig.VIDEO_PORTRAIT_FLAG)
                    .setVideoType(VideoConfig.VIDEO_CPC)
                    .setCanRePlayVideo(false)
                    .setVideoCallback(new VideoCallback() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow() called");
                            ReportUtil.reportAd(reportAdPoints, adPoint, "3", null);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.d(TAG, "onAdClosed() called");
                            ReportEventWrapper.get().reportEvent("idiom_blank_click");
                            answerCoin();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.d(TAG, "onAdClicked() called");
                            ReportUtil.reportAd(reportAdPoints, adPoint, "4", null);
                        }

                        @Override
                        public void onAdFailed(String s) {
                            super.onAdFailed(s);
                            Log.d(TAG, "onAdFailed() called with: error = [" + s + "]");
                            if ((index + 1) < updatRewaVideoBean.data.adList.size()) applyAdvertising(index + 1, updatRewaVideoBean);
                        }

                        @Override
                        public void onAdLoadOver() {
                            ReportUtil.reportAd(reportAdPoints, adPoint, "2", null);
                        }

                        @Override
                        public void onDownloadStatus(int i) {
                            super.onDownloadStatus(i);
                            Log.d(TAG, "onDownloadStatus() called with: downloadStatus = [" + i + "]");
                        }

                        @Override
                        public void onVideoPlayCompletion() {
                            super.onVideoPlayCompletion();
                            Log.d(TAG, "onVideoPlayCompletion() called");
                        }

                        @Override
                        public void onStartVideoPlay() {
                            super.onStartVideoPlay();
                            Log.d(TAG, "onStartVideoPlay() called");
                        }

                        @Override
                        public boolean onVideoPlayError() {
                            Log.d(TAG, "onVideoPlayError() called");
                            return super.onVideoPlayError();
                        }
                    }).build().startVideoView(getActivity());

        } else if ("jx".equals(updatRewaVideoBean.data.adList.get(index).platForm)) {
            // Loading and playing are separate steps here: play starts only after the load result
            // reports success.
            ReportUtil.reportAd(reportAdPoints, adPoint, "1", "jx");
            MultipleStarAdvertising.loadRewardVideoAdvertising(getActivity(), "YOUR_JX_REWARD_VIDEO_ID", new RewardVideoLoadResult() {
                @Override
                public void onLoadResult(boolean isload, String ecpm) {
                    if (isload) {
                        ReportUtil.reportAd(reportAdPoints, adPoint, "2", null);
                        MultipleStarAdvertising.playRewardVideoAds(getActivity(), "YOUR_JX_REWARD_VIDEO_ID", new VideoAdsListener() {
                            @Override
                            public void onVideoAdOpen() {

                            }

                            @Override
                            public void onGetVideoError(String s) {
                                // An error while getting the video also falls through to the next
                                // entry.
                                if ((index + 1) < updatRewaVideoBean.data.adList.size()) applyAdvertising(index + 1, updatRewaVideoBean);
                            }

                            @Override
                            public void onVideoAdOpenThread(String s) {

                            }

                            @Override
                            public void onVideoPlay(int seconds) {
                                ReportUtil.reportAd(reportAdPoints, adPoint, "3", null);
                            }

                            @Override
                            public void onVideoFinish() {

                            }

                            @Override
                            public void onVideoAdClick(boolean clicked) {
                                ReportUtil.reportAd(reportAdPoints, adPoint, "4", null);
                            }

                            @Override
                            public void onClickClose() {
                                ReportEventWrapper.get().reportEvent("idiom_blank_click");
                                answerCoin();
                            }

                            @Override
                            public void onVideoAdClose(boolean complete, boolean clicked, boolean reward) {

                            }
                        });
                    } else {
                        // A failed load result moves on to the next entry.
                        if ((index + 1) < updatRewaVideoBean.data.adList.size()) applyAdvertising(index + 1, updatRewaVideoBean);
                    }
                }
            });
        } else if ("kl".equals(updatRewaVideoBean.data.adList.get(index).platForm)) {
            // Loads by placement id and shows only if the placement reports ready. The finish
            // callback grants coins whether or not the whole video played.
            ReportUtil.reportAd(reportAdPoints, adPoint, "1", "kl");
            RewardAd.loadAd("YOUR_KL_REWARD_PLACEMENT_ID", new RewardAdLoadListener() {
                @Override
                public void onLoaded(String placementId, RewardAdResponse rewardAdResponse) {
                    // If the placement is not ready, nothing is shown and no fallback runs.
                    boolean isReady = RewardAd.isReady("YOUR_KL_REWARD_PLACEMENT_ID");
                    if (isReady) {
                        RewardAd.show("YOUR_KL_REWARD_PLACEMENT_ID", new RewardAdShowListener() {
                            @Override
                            public void onADShow(String placementId) {
                                ReportUtil.reportAd(reportAdPoints, adPoint, "3", null);
                            }

                            @Override
                            public void onADClick(String placementId) {
                                ReportUtil.reportAd(reportAdPoints, adPoint, "4", null);
                            }

                            @Override
                            public void onADFinish(String placementId, boolean finishedAll) {
                                ReportEventWrapper.get().reportEvent("idiom_blank_click");
                                answerCoin();
                            }
                        });
                    }
                }

                @Override
                public void onError(String placementId, String errMsg) {
                    if ((index + 1) < updatRewaVideoBean.data.adList.size()) applyAdvertising(index + 1, updatRewaVideoBean);
                }
            });
        } else {
            // An unrecognised platform is skipped in favour of the next entry.
            if ((index + 1) < updatRewaVideoBean.data.adList.size()) applyAdvertising(index + 1, updatRewaVideoBean);
        }
    }

    /**
     * Starts the fallback walk at the first entry of the server list.
     */
    private void showRewarVideo(UpdatRewaVideoBean bean) {
        int listNum = bean.data.adList.size();
        applyAdvertising(0, bean);
    }

    /**
     * Asks the server for the ad list of the given type and walks it. If that request fails, it
     * falls back to the 30-coin scene video, shown when ready. That fallback display has no close
     * listener, so it grants no coins here.
     */
    private void loadingLocals(String type) {
        RestManager.get().updatRewaVideoData(getActivity(), type, new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean bean) {
                super.onSuccess(bean);
                showRewarVideo(bean);

            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {

                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onReady() {
                        RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).displayIfReady(getActivity());
                    }
                });
            }
        });
    }


    /**
     * Only when ads are enabled: a stored counter that divides by 3 triggers a video, and the
     * counter increments either way, so one call in three triggers. Example: counter values 3, 4
     * and 5 across three calls; only the first loads the video.
     */
    private void showVideo() {
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            int anInt = SPStaticUtils.getInt("guessldiom_num");
            if (anInt % 3 == 0) {
                loadingLocals("jili_video");
                anInt++;
                SPStaticUtils.put("guessldiom_num", anInt);
            } else {
                anInt++;
                SPStaticUtils.put("guessldiom_num", anInt);
            }
        }

    }

    /**
     * Shows the remaining chances and the stored streak, registers the answer and coin listeners,
     * then starts the first round.
     */
    public void initView() {
        updateTimes();
        int correctTimes = SPUtil.getInt("guess_idiom_correct_times2", 0);
        if (tvContinueCorrectTimes != null) {
            tvContinueCorrectTimes.setText("连续答对：" + correctTimes + "题");
        }
        guessIdiomView.setListener(new GuessIdiomView.GuessIdiomOnclickAnwserLisener() {
            @Override
            public void onClick(String anwser, String correctAnswer) {
                // The periodic video check runs on every answer before the fast-click test.
                showVideo();
                ReportEventWrapper.get().reportEvent("Idiom_Play");
                // Cumulative play count; the daily reset never clears it, so the 13-play event
                // fires once unless preferences are wiped.
                int playtimes = SPUtil.getInt("guess_idiom_play_times", 0);
                playtimes++;
                SPUtil.putInt("guess_idiom_play_times", playtimes);
                if (playtimes == 13) {
                    ReportEventWrapper.get().reportEvent("Idiom_Play_13");
                }
                NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.idiom.new_task_id);
                // Fast taps stop here, after the counters above have already been updated.
                if (isFastClick()) {
                    return;
                }
                // Shows the chosen answer in the quiz view while the chain works.
                updateGame(anwser);
                // Every exit of the chain below dismisses this loader: both early exits of the
                // first task, the submit failure, and the sixth task.
                ProgressDialog.displayLoadingAlert(getActivity(), "加载中");

                Map hashMap = new HashMap();
                if (TextUtils.equals(anwser, correctAnswer)) {
                    hashMap.put("from", "答题成功");
                } else {
                    hashMap.put("from", "答题失败");
                }
                // Each task passes values forward by calling nextTask.exec; a task that does not
                // call it ends the chain. The second task passes the coin amount, the third passes
                // coin and remaining count, and the fourth replaces the count with the streak. The
                // sixth reads coin as obj[0] and streak as obj[1].
                LinkedTask.builder()
                        // 是否还有剩余次数
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // The stored count is the day's total; the add-times turns hold
                                // back turns × increase of it. Example: total 30, 5 turns,
                                // increase 2 gives 20 usable. A negative result uses total %
                                // increase: total 3, 5 turns, increase 2 gives -7, then 3 % 2 = 1.
                                int timesMax = SPUtil.getInt("guess_idiom_consume_times_rest", GuessRemoteConfigHelper.get().getTimesMax());
                                int addTimesMax = SPUtil.getInt("guess_idiom_add_times_rest", GuessRemoteConfigHelper.get().getAddTimesMax());
                                int howManyChance = timesMax - addTimesMax * GuessRemoteConfigHelper.get().getAddTimesOnceIncrease();
                                if (howManyChance < 0) {
                                    howManyChance = timesMax % GuessRemoteConfigHelper.get().getAddTimesOnceIncrease();
                                }
                                // A total of zero ends the day. A used-up usable block with add
                                // turns left offers the video that unlocks more. Otherwise the
                                // answer proceeds.
                                if (timesMax <= 0) {
                                    // 没有机会
                                    updateGame("");
                                    ProgressDialog.dismissLoadingAlert();
                                    showNoChanceDialog("很抱歉,您今天的游戏机会已全部用完,\n请明天再来~");
                                } else if (howManyChance <= 0 && addTimesMax > 0) {
                                    // 增加次数
                                    updateGame("");
                                    ProgressDialog.dismissLoadingAlert();
                                    doAddTimes(false, "很抱歉,您今天的游戏机会已全部用完,\n请明天再来~");
                                } else {
                                    nextTask.exec(obj);
                                }
                            }
                        })
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // A correct answer is worth the remote-config coin amount; a wrong
                                // one passes 0, which the sixth task treats as the wrong-answer
                                // case.
                                if (TextUtils.equals(anwser, correctAnswer)) {
                                    int coin = GuessRemoteConfigHelper.get().getAnswerCorrectCoin();
                                    nextTask.exec(coin);
                                } else {
                                    nextTask.exec(0);
                                }
                            }
                        })
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // The replay path skips the server submit, so no chance is
                                // consumed and no record id is set, and the stored total is passed
                                // on as the count.
                                if (isNeedOnecAgainGame) {
                                    isNeedOnecAgainGame = false;
                                    int timesMax = SPUtil.getInt("guess_idiom_consume_times_rest", GuessRemoteConfigHelper.get().getTimesMax());
                                    nextTask.exec(obj[0], timesMax);
                                } else {
                                    RestManager.get().startSubmitTask(getActivity(), CoinTaskConfig.getGuessIdiomTaskId(),
                                            (Integer) obj[0], 0, new RestManager.SubmitTaskCallback() {
                                                @Override
                                                public void onSuccess(com.talrarel.earnmoney.models.rest.SubmitTaskResponse response) {
                                                    SPUtil.putBoolean("First_GuessIdiomHomeActivity", true);
                                                    // Marks the first play in preferences and broadcasts
                                                    // a plain string event so other screens can react.
                                                    EventBus.getDefault().post("First_GuessIdiomHomeActivity");
                                                    int rest = 0;
                                                    if (response != null && response.data != null) {
                                                        rest = response.data.restCount;
                                                        // The server's rest count becomes the new stored
                                                        // total; the add-turn counter is left unchanged
                                                        // through the sentinel.
                                                        updateTimes(response.data.restCount, NEED_NOT_UPDATE);
                                                    }
                                                    // Saved for the x2 button of the reward dialog shown
                                                    // in the sixth task.
                                                    preRecordId = response.data.record.id;
                                                    nextTask.exec(obj[0], rest);
                                                    CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiom(response.data.coinDelta);
                                                    UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                                                }


                                                @Override
                                                public void onFailed(int errno, String message) {
                                                    // A failed submit clears the selection and ends the
                                                    // chain; the question stays on screen.
                                                    updateGame("");
                                                    ProgressDialog.dismissLoadingAlert();
                                                    ToastUtil.show(message);
                                                }
                                            });
                                }

                            }
                        })
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // Correct answers extend the streak by one, wrong ones reset it to
                                // 0. The replay path also passes through here, so a replayed
                                // question changes the streak too.
                                int correctTimes = SPUtil.getInt("guess_idiom_correct_times2", 0);
                                if (TextUtils.equals(correctAnswer, anwser)) {
                                    correctTimes = correctTimes + 1;
                                } else {
                                    correctTimes = 0;
                                }
                                SPUtil.putInt("guess_idiom_correct_times2", correctTimes);
                                if (tvContinueCorrectTimes != null) {
                                    tvContinueCorrectTimes.setText("连续答对：" + correctTimes + "题");
                                }
                                nextTask.exec(obj[0], correctTimes);
                            }
                        })
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // Reports when this answer has left no chances in the stored
                                // total.
                                int timesMax = SPUtil.getInt("guess_idiom_consume_times_rest", GuessRemoteConfigHelper.get().getTimesMax());
                                if (timesMax <= 0) {
                                    ReportEventWrapper.get().reportEvent("idiom_30");
                                }
                                nextTask.exec(obj);
                            }
                        })
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // Dismissed here on the normal path, since the next step opens a
                                // dialog.
                                ProgressDialog.dismissLoadingAlert();
                                int coin = (int) obj[0];
                                int correctTimes = (int) obj[1];
                                // 是否显示红包/盲盒
                                if (correctTimes != 0 && correctTimes % 3 == 0) {
                                    GuessIdiomLuckyBoxDialog luckyBoxDialog = new GuessIdiomLuckyBoxDialog(getActivity(), GuessRemoteConfigHelper.get().getCardCount(), GuessRemoteConfigHelper.get().getRedPacketStypeIsBox());
                                    luckyBoxDialog.setOnDismissListener((e) -> nextTask.exec(obj));
                                    luckyBoxDialog.show();
                                    return;
                                }
                                // 弹出信息弹窗
                                if (coin > 0) {
                                    final GetGoldCoinsThreeGuaranteedDialog dialog = new GetGoldCoinsThreeGuaranteedDialog(getActivity())
                                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                                            .setTitleText("恭喜获得", coin)
                                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                                            .setVideoBadgeText("x2", true)
                                            .setVideoPlayListener(new GetGoldCoinsThreeGuaranteedDialog.OnVideoPlayActionListener() {
                                                @Override
                                                public void onVideoPlayClosed(GetGoldCoinsThreeGuaranteedDialog closedDialog) {
                                                    super.onVideoPlayClosed(closedDialog);
                                                    closedDialog.dismiss();
                                                    // preRecordId is empty after a replayed answer or
                                                    // after a doubling already succeeded, so the toast
                                                    // appears instead of a request.
                                                    if (TextUtils.isEmpty(preRecordId)) {
                                                        ToastUtil.show("翻倍失败");
                                                        return;
                                                    }
                                                    RestManager.get().startMultiplyTask(getActivity(), CoinTaskConfig.getGuessIdiomTaskId(), preRecordId, 2, new RestManager.MultiplyTaskCallback() {
                                                        @Override
                                                        public void onSuccess(com.talrarel.earnmoney.models.rest.MultiplyTaskResponse response) {
                                                            ReportEventWrapper.get().reportEvent("idiom_answer_double");
                                                            int coinNow = response.data.coinDelta;
                                                            preRecordId = "";
                                                            new GetGoldCoinsThreeDialog(getActivity()).setTitleText("恭喜获取", coinNow)
                                                                    .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                                                                    .setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true)
                                                                    .displaySafely(getActivity());
                                                            CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiomDouble(response.data.coinDelta);
                                                            UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                                                        }

                                                        @Override
                                                        public void onFailed(int code, String message) {
                                                            ToastUtil.show("翻倍失败：" + message);
                                                        }
                                                    });
                                                }
                                            }).setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true);
                                    dialog.setOnDismissListener((e) -> nextTask.exec(obj));
                                    dialog.displaySafely(getActivity());
                                } else {
                                    // Wrong answer: the replay flag is cleared, then a dialog
                                    // offers either to continue or to watch a video and answer
                                    // this question again.
                                    isNeedOnecAgainGame = false;
                                    // With no live activity the chain stops here, so no new round
                                    // is started.
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    final GetGoldCoinsSixGuaranteedDialog dialog = new GetGoldCoinsSixGuaranteedDialog(getActivity())
                                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                                            .setTitleText("回答错误, 继续努力!", "")
                                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_GAME_ONCE_AGAIN(), "观看视频, 再答本题")
                                            .setExtActionText("继续答题", (di, which) -> {
                                                // Starts preloading the interstitial; if it is not
                                                // ready yet the dialog just closes. If it is ready,
                                                // it is shown only when ads are enabled.
                                                WeSdkManager.get().prestrainInterstitial(getActivity(), GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO());
                                                if (!WeSdkManager.get().isInterstitialReady(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO())) {
                                                    di.dismiss();
                                                    return;
                                                }
                                                if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                                                    WeSdkManager.get().showInterstitial(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO());
                                                }
                                                di.dismiss();
                                            })
                                            .setVideoPlayListener(new GetGoldCoinsSixGuaranteedDialog.OnVideoPlayActionListener() {
                                                @Override
                                                public void onVideoPlayClosed(GetGoldCoinsSixGuaranteedDialog closedDialog) {
                                                    super.onVideoPlayClosed(closedDialog);
                                                    ReportEventWrapper.get().reportEvent("idiom_answer_once_again");
                                                    // Set before dismissing, so the dismiss listener's
                                                    // next task already sees the replay request.
                                                    isNeedOnecAgainGame = true;
                                                    closedDialog.dismiss();
                                                }
                                            }).setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true);
                                    dialog.setOnDismissListener((e) -> nextTask.exec(obj));
                                    dialog.displaySafely(getActivity());
                                }
                            }
                        })
                        .addTask(new LinkedTask() {
                            @Override
                            void exec(Object... obj) {
                                // Starts a fresh round unless a replay was requested, in which
                                // case the same question stays with its selection cleared.
                                if (!isNeedOnecAgainGame) {
                                    startNewGame();
                                } else {
                                    // 再答本题使用原问题
                                    updateGame("");
                                }
                            }
                        })
                        .start();
            }

            @Override
            public void onCoinClick() {
                if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                    ProgressDialog.displayLoadingAlert(getActivity(), "加载中");
                    Log.d(TAG, "加载去除金币遮挡的广告");
                    RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_REMOVE_COIN()).
                            loadIfNecessary(EMApp.get().getAppCtx(),
                                    removeCoin, new RewardVideoManager.OnVideoReadListener() {
                                        @Override
                                        public void onLoaded() {

                                        }

                                        @Override
                                        public void onReady() {
                                            Log.d(TAG, "开始播放去除金币广告");
                                            ProgressDialog.dismissLoadingAlert(getActivity());
                                            RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_REMOVE_COIN()).
                                                    displayIfReady(getActivity(), new RewardVideoManager.OnVideoDisplayListener() {
                                                        @Override
                                                        public void onClose() {
                                                            Log.d(TAG, "金币去除广告播放完毕");
                                                            ReportEventWrapper.get().reportEvent("idiom_blank_click");
                                                            answerCoin();
                                                        }
                                                    });
                                        }
                                    });
                }
            }
        });
        // The first round starts once the listener is in place, so answers to it go through the
        // chain above.
        startNewGame();

    }


    /**
     * Guards against answers or callbacks that arrive after the activity or the bound view is
     * gone.
     */
    private void updateGame(String anwser) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (guessIdiomView != null) {
            guessIdiomView.updateGame(anwser);
        }
    }

    private void startNewGame() {
        startNewGame(true);
    }

    /**
     * Picks a shared character, two idioms containing it, and answerSize candidate characters. The
     * round is valid only with two different idioms, enough candidates and a non-empty key. One
     * failure retries once; a second falls back to a fixed idiom pair with five candidates. It
     * always ends by refreshing the bottom ad.
     */
    private void startNewGame(boolean needTryIfFailed) {

        // The streak sets the number of candidates. Example: streak 7 gives 10.
        this.answerSize = getRandomSize(SPUtil.getInt("guess_idiom_correct_times2", 0));

        this.randomAnswerKey = GuessIdiomHelper.get().getRandomAnswerKey(getActivity());
        List<String> idiom = GuessIdiomHelper.get().getRandom2Idioms(getActivity(), randomAnswerKey);
        List<String> anwserkey = GuessIdiomHelper.get().getRandomAnswerKey(randomAnswerKey, getActivity(), answerSize);

        boolean isSuccess = idiom != null && idiom.size() >= 2 && anwserkey != null && anwserkey.size() >= answerSize && !TextUtils.isEmpty(randomAnswerKey) && !TextUtils.equals(idiom.get(0), idiom.get(1));

        // 失败自动重试一次
        if (needTryIfFailed && !isSuccess) {
            // The retry call loads the bottom ad itself, so this call returns to avoid loading it
            // twice.
            startNewGame(false);
            return;
        }
        if (!isSuccess) {
            // 失败使用一对固定值
            idiom = new ArrayList();
            idiom.add("聚财记账");
            idiom.add("招财进宝");
            randomAnswerKey = "财";

            anwserkey = new ArrayList();
            anwserkey.add("心");
            anwserkey.add("来");
            anwserkey.add("美");
            anwserkey.add("宝");
            // The fixed candidates always include the key character, so the fallback round can
            // still be answered.
            anwserkey.add(randomAnswerKey);
        }
        // Exceptions from setNewData are swallowed, so the bottom ad still refreshes.
        try {
            int playtimes = SPUtil.getInt("guess_idiom_play_times", 0);
            guessIdiomView.setNewData(idiom, anwserkey, randomAnswerKey, playtimes);
        } catch (Exception e) {
        }
        loadAndShowBottomFLAd();
    }


    // 更新剩余次数
    private void updateTimes(int consume, int increase) {
        // 时间改变则重置
        resetRestTimesIfDayChanged();

        // 不为NEED_NOT_UPDATE时修改
        if (consume != NEED_NOT_UPDATE) {
            // Applied after the daily reset: resetting afterwards on a new day would replace this
            // value with the default maximum.
            SPUtil.putInt("guess_idiom_consume_times_rest", consume);
        }
        // 不为NEED_NOT_UPDATE时修改
        if (increase != NEED_NOT_UPDATE) {
            SPUtil.putInt("guess_idiom_add_times_rest", increase);
        }

        // Refreshes the labels from the values just written.
        updateTimes();
    }

    /**
     * Splits the usable count across two digit labels. Example: 23 shows "2" and "3"; a count of
     * 105 would show "10" and "5".
     */
    private void updateTimes() {
        resetRestTimesIfDayChanged();
        int timesMax = getLeaveTimes();
        if (tvLeave1 != null && tvLeave2 != null) {
            tvLeave1.setText(timesMax / 10 + "");
            tvLeave2.setText(timesMax % 10 + "");
        }
    }

    /**
     * Same formula as the first chain task, so the label and the chain agree on how many answers
     * remain.
     */
    private int getLeaveTimes() {
        // 如果没有，使用默认次数做初始值
        int timesMax = SPUtil.getInt("guess_idiom_consume_times_rest", GuessRemoteConfigHelper.get().getTimesMax());
        int addTimesMax = SPUtil.getInt("guess_idiom_add_times_rest", GuessRemoteConfigHelper.get().getAddTimesMax());
        int increase = GuessRemoteConfigHelper.get().getAddTimesOnceIncrease();
        int howManyChance = timesMax - addTimesMax * GuessRemoteConfigHelper.get().getAddTimesOnceIncrease();
        if (howManyChance < 0) {
            howManyChance = timesMax % GuessRemoteConfigHelper.get().getAddTimesOnceIncrease();
        }
        return howManyChance;
    }

    /**
     * 日期变化重置
     *
     */
    private void resetRestTimesIfDayChanged() {
        // 时间改变则重置
        Date todayDate = DateUtil2.getNowDate();
        String lastDate = SPUtil.getString("guess_idiom_date", "");
        long lastDateLong = -1L;
        try {
            lastDateLong = Long.parseLong(lastDate);
        } catch (NumberFormatException e) {
            //ignore
        }
        if (TextUtils.isEmpty(lastDate) || lastDateLong == -1L || !DateUtil2.isSameDay(todayDate, new Date(lastDateLong))) {
            // 时间不同则重置
            SPUtil.putInt("guess_idiom_consume_times_rest", GuessRemoteConfigHelper.get().getTimesMax());
            SPUtil.putInt("guess_idiom_add_times_rest", GuessRemoteConfigHelper.get().getAddTimesMax());

            // 连续答题次数
            SPUtil.putInt("guess_idiom_correct_times2", 0);

            SPUtil.putString("guess_idiom_date", "" + todayDate.getTime());
        }

    }


    @OnClick({R2.id.second_coin_group, R2.id.third_coin_group, R2.id.forth_coin_group, R2.id.btn_add_times, R2.id.tv_rule, R2.id.coin_detail_back})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_add_times) {
            int timesMax = SPUtil.getInt("guess_idiom_consume_times_rest", GuessRemoteConfigHelper.get().getTimesMax());
            int addTimesMax = SPUtil.getInt("guess_idiom_add_times_rest", GuessRemoteConfigHelper.get().getAddTimesMax());

            if (timesMax <= 0) {
                showNoChanceDialog("很抱歉,您今天的游戏机会已全部用完,\n请明天再来~");
                return;
            }
            if (addTimesMax <= 0) {
                showNoChanceDialog("很抱歉,您今天已无法再增加游戏次数,\n请明天再来~");
                return;
            }

            // Active path: the dedicated add-times dialog, not the used-up prompt.
            doAddTimes(true, null);

        } else if (id == R.id.tv_rule) {
            StepRuleDialog dialog = new StepRuleDialog(getActivity(), "1）每人每天可多次参加答题活动，每次答题正确，都有金币奖励。连续答对3题，可获得额外奖励。\n2）每位用户必须严格遵守活动规定，若发现作弊行为，则扣除奖励。\n3）本活动为概率中奖，参与活动即有机会活动金币，已经抽奖次数，次日清零重新计算。\n4）用户对本平台任何活动规则存在疑问，可随时咨询平台客服。");
            dialog.show();
        } else if (id == R.id.second_coin_group) {
            secondCoinGroup.setClickable(false);
            showVideo();
            floatCoin(2);

        } else if (id == R.id.third_coin_group) {
            thirdCoinGroup.setClickable(false);
            showVideo();
            floatCoin(3);


        } else if (id == R.id.forth_coin_group) {
            forthCoinGroup.setClickable(false);
            showVideo();
            floatCoin(4);

        } else if (id == R.id.coin_detail_back) {
            // Only reachable when the back arrow was made visible from the "isBack" argument.
            getActivity().onBackPressed();
        }
    }


    private void showNoChanceDialog(String text) {
        // Reported before the activity check, so the event counts even when no dialog can be
        // shown.
        ReportEventWrapper.get().reportEvent("idiom_30");
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final GetGoldCoinsDialog dialog = new GetGoldCoinsDialog(getActivity());
        dialog.setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT());
        dialog.setTitleText(text);
        // The single action button only closes the dialog; it changes no counters.
        dialog.setExtActionText("明日再来", (di, which) -> {
            dialog.dismiss();
        });
        dialog.displaySafely(getActivity());
    }


    /**
     * Here active means the player pressed the add-times button, and false means the chain ran out
     * of chances. After the video, the second task uses up one add-times turn, which frees
     * getAddTimesOnceIncrease() chances, and refreshes the labels.
     */
    private void doAddTimes(boolean active, String text) {
        LinkedTask.builder()
                .addTask(new LinkedTask() {
                    @Override
                    void exec(Object... obj) {
                        // 判断是否需要出弹窗
                        if (!active) {
                            // 弹窗
                            final GetGoldCoinsTwoDialog dialog = new GetGoldCoinsTwoDialog(getActivity())
                                    .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                                    .setTitleText("您的答题次数已用完！", "")
                                    .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_ADD_TIMES_VIDEO(), "观看视频，再得" + GuessRemoteConfigHelper.get().getAddTimesOnceIncrease() + "次答题机会")
                                    .setVideoPlayListener(new GetGoldCoinsTwoDialog.OnVideoPlayActionListener() {
                                        @Override
                                        public void onVideoPlayClosed(GetGoldCoinsTwoDialog closedDialog) {
                                            super.onVideoPlayClosed(closedDialog);
                                            // Advances before dismissing, so the add-turn update
                                            // runs even if the dismissal triggers other handlers.
                                            nextTask.exec(obj);
                                            closedDialog.dismiss();
                                        }
                                    }).setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO(), true);
                            dialog.displaySafely(getActivity());
                        } else {
                            // The active path relies on this dialog's own success callback to
                            // advance the chain; if it never fires, no turn is used.
                            GuessidiomAddTwoTimesDialog dialog = new GuessidiomAddTwoTimesDialog(getActivity(), () -> {
                                // 执行成功回调
                                nextTask.exec(obj);
                            });
                            dialog.setCloseFullFLUnit(GuessidiomsConstant.GUESS_DIALOG_CLOSE_FULL_VIDEO());

                            dialog.show();

                        }
                    }
                })
                .addTask(new LinkedTask() {
                    @Override
                    void exec(Object... obj) {
                        // Decrements only while turns remain and leaves the total alone. Example:
                        // total 20, 5 turns, increase 2 gives 10 usable; after this the formula
                        // gives 20 - 8 = 12.
                        int addTimesMax = SPUtil.getInt("guess_idiom_add_times_rest", GuessRemoteConfigHelper.get().getAddTimesMax());
                        if (addTimesMax > 0) {
                            updateTimes(NEED_NOT_UPDATE, addTimesMax - 1);
                        }
                    }
                })
                .start();
    }

    /**
     * Maps the streak to a candidate count: up to 5 gives 5, 6 to 15 gives 10, 16 to 30 gives 15,
     * and anything above gives 20. A negative value falls in the first band.
     */
    private int getRandomSize(int correctTime) {
        if (correctTime <= 5) {
            return 5;
        }
        if (correctTime <= 15) {
            return 10;
        }
        if (correctTime <= 30) {
            return 15;
        }
        return 20;
    }


}
