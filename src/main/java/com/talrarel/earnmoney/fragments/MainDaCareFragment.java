/*
 * Shows a vertical list of 21 locally built scratch cards plus one ad placeholder, with the
 * player's coin total and a countdown to the next card refresh, and opens a turntable or
 * scratch-card screen when a card is tapped. init builds the adapter and the cards, then loads a
 * per-day tap counter from SPStaticUtils. onResume rebinds the list, refreshes the countdown and
 * coin total, and fetches an ad list whose entries are tried in order until one loads. From the
 * third tap of a counter day, with a stored switch on, a tap has an even chance of first playing
 * the loaded rewarded video. The shared listener then opens the card once the video closes.
 */
package com.talrarel.earnmoney.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.ScratchCardActivity;
import com.talrarel.earnmoney.adapter.ScratchAdapter;
import com.talrarel.earnmoney.config.LuckyCard;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.LatestCardUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.MyYAnimation;
import com.talrarel.earnmoney.view.TimerTextView;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;

import java.util.ArrayList;
import java.util.Random;

public class MainDaCareFragment extends BaseFragment {
    /**
     * Captured in onAttach(Activity) and passed to the ad utilities when loading and showing
     * rewarded videos.
     */
    private Activity activity;
    /**
     * Captured in onAttach(Context) and cast to Activity when onAdReadyOrLoad shows a deferred
     * video.
     */
    private Context context;
    @BindView(R.id.top_rl)
    RelativeLayout top_rl;
    @BindView(R.id.scratch_recycler)
    RecyclerView scratchRecycler;
    @BindView(R.id.coin_detail_back)
    ImageView coin_detail_back;
    @BindView(R.id.coin_sum_tv)
    TextView coinSumTv;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.refresh_time_rl)
    RelativeLayout refreshTimeRl;
    @BindView(R.id.refresh_time_tv)
    TimerTextView refreshTimeTv;
    int sumIcon;
    private static final String TAG = "MainProfitFragment";
    private ScratchAdapter scratchAdapter;
    /**
     * Preference key for the time the tap counter was last reset; init writes it only on a reset,
     * so it marks the counter's day rather than the last visit.
     */
    private String sp_store_current_day_key="sp_store_current_day_key";
    private String sp_store_current_day_click_num_key="sp_store_current_day_click_num_key";
    /**
     * Taps in the current counter day, starting at 1; the click listener allows an ad only while
     * it is above 2 and adds one after every tap.
     */
    private  int ProNum=1;
    /**
     * Holds the 21 cards plus the ad placeholder at index 1; adapter positions index straight into
     * this list in goCardInfo.
     */
    private ArrayList<LuckyCard> cards = new ArrayList<>();


    /**
     * Holds 21 covers; initMockCard gives the last one to card 0 and cover k to card k+1.
     */
    private int[] coverArray = new int[]{
            R.drawable.world_cup,
            R.drawable.gold_sea_card,
            R.drawable.rolls_royce,
            R.drawable.clear_shop_car_card,
            R.drawable.make_a_fortune,
            R.drawable.god_of_wealth,
            R.drawable.gift_party_card,
            R.drawable.money_tree,
            R.drawable.dragon_door,
            R.drawable.holiday_card,
            R.drawable.romantic_night,
            R.drawable.cray_card,
            R.drawable.breakfast_card,
            R.drawable.gold_miner_card,
            R.drawable.first_love,
            R.drawable.warehouse,
            R.drawable.dimension_door,
            R.drawable.meal_card,
            R.drawable.ceo_card,
            R.drawable.zillionaire,
            R.drawable.turntable_card
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    public static MainDaCareFragment newInstance() {
        return new MainDaCareFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_da_care_layout;
    }

    @Override
    protected void init() {
        ReportEventWrapper.get().reportEvent("ScratchCardShow");
        // Must run before displayCards, which uses the scratchAdapter created here.
        initRecyclerView();
        initMockCard();
        displayCards();
        coin_detail_back.setOnClickListener(view -> { getActivity().onBackPressed();});
        // Resets the counter to 1 when the stored reset time isn't today according to
        // DateUtil.isToday; otherwise the saved count carries over between visits on the same day.
        long firstdata=  SPStaticUtils.getLong(sp_store_current_day_key,0);
         ProNum=SPStaticUtils.getInt(sp_store_current_day_click_num_key,1);
        if(!DateUtil.isToday(firstdata)){
            ProNum=1;
            SPStaticUtils.put(sp_store_current_day_click_num_key,ProNum);
            SPStaticUtils.put(sp_store_current_day_key,System.currentTimeMillis());
        }


    }

    private void initRotationAnim() {
        MyYAnimation myYAnimation = new MyYAnimation();
        myYAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //加载预缓存
        TaurusXAdLoader.loadRewardedVideo(getActivity(),RemoteConfigManager.get().getLuckyCardIntoInfoVideoAdUnit());
    }


    @Override
    public void onResume() {
        super.onResume();
        ReportEventWrapper.get().reportEvent("scratch_cardpage_show", "scratch_cardpage_show");
        displayCards();
        setLatestRefreshTime();
        setCoinSum();
        // Runs on every resume; showRewarVideo restarts at entry 0, so platform is replaced by a
        // fresh attempt.
        loadingLocal();
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        ReportEventWrapper.get()
                .reportEvent("lucky_card_list_enter");
    }

    /**
     * Platform from the latest loadjiliAd attempt; it stays null until loadingLocal succeeds, and
     * until then taps open cards directly.
     */
    private AdPlatform platform;

    private void setCoinSum() {
        // Adds the totals of three coin record types; the sum drives both the report and the HTML
        // string resource.
        sumIcon = CoinRecordHelper.getsInstance().getAllCoin(1)
                + CoinRecordHelper.getsInstance().getAllCoin(2)
                + CoinRecordHelper.getsInstance().getAllCoin(207);
        reportScratchSumCoin(sumIcon);
        coinSumTv.setText(Html.fromHtml(getString(R.string.scratch_coin_sum, sumIcon)));
    }

    private void reportScratchSumCoin(int sumIcon) {
        // Only exact thousands from 1000 to 5000 are reported by value: 3000 sends "3000", 2500
        // sends nothing, and 5001 sends "5000+".
        if (sumIcon == 1000 || sumIcon == 2000 || sumIcon == 3000 || sumIcon == 4000 || sumIcon == 5000) {
            ReportEventWrapper.get().reportEvent("ScratchCardCoinCount", sumIcon + "");
        }
        if (sumIcon > 5000) {
            ReportEventWrapper.get().reportEvent("ScratchCardCoinCount", "5000+");
        }
    }

    private void setLatestRefreshTime() {
        // Stays 0 if LatestCardUtil throws, which hides the countdown.
        long latestCardTimer = 0;
        try {
            latestCardTimer = LatestCardUtil.getLatestCardTime(cards);
        } catch (Exception e) {
        }
        // Only a negative value starts a countdown, using its magnitude: -5000 passes 5000 to
        // setTime, and when that ends the bar hides and the list redraws.
        if (latestCardTimer < 0) {
            refreshTimeRl.setVisibility(View.VISIBLE);
            refreshTimeTv.setTime(Math.abs(latestCardTimer), () -> {
                refreshTimeRl.setVisibility(View.GONE);
                scratchAdapter.notifyDataSetChanged();
            }, true);
        } else {
            refreshTimeRl.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scratchAdapter = new ScratchAdapter(getActivity());
        scratchRecycler.setLayoutManager(mLayoutManager);
        scratchRecycler.setAdapter(scratchAdapter);
        scratchAdapter.setClickListener(position -> {
            Random random=new Random();
            if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                // nextInt(100) > 49 holds for 50 of its 100 values, so from ProNum 3 on about half
                // of taps try an ad.
                if (ProNum>2&&random.nextInt(100)>49) {
                    Log.d(TAG, "开始准备进入刮刮卡之前的广告");
                    // Saved so that onAdClose opens this card after the video closes.
                    this.position=position;

                    if(platform!=null){
                        if(MultipleAdsLoadShowUtils.getInstance().isReady(platform)){
                            MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(activity , platform, multipleRewardedAdListener);
                            needShow=false;
                        }else{
                            MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(activity , platform, multipleRewardedAdListener);
                            needShow=true;
                            ToastUtil.show("正在加载广告，请稍后");
                        }
                    } else {
                        // No ad platform has been loaded yet, so the card opens at once.
                        goCardInfo(position);
                    }


                } else {
                    goCardInfo(position);
                }

            } else {
                goCardInfo(position);
            }
            // Counts every tap, including those that skip the ad, and saves the count so the gate
            // survives recreation of the fragment.
            ProNum=ProNum+1;
            SPStaticUtils.put(sp_store_current_day_click_num_key,ProNum);

        });
    }
    /**
     * Ad list from the last successful loadjiliAdDataReq; onAdError reads it to try later entries.
     */
    private UpdatRewaVideoBean updatRewaVideoBean;
    private void loadingLocal() {
        // onFailed is empty, so platform keeps its previous value, which may be null.
        MultipleAdUtils.getInstance().loadjiliAdDataReq(activity, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                //显示视频
                showRewarVideo(updatRewaVideoBean);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        this.updatRewaVideoBean=updatRewaVideoBean;
        // Restarts at the first entry each time a new list arrives.
        i=0;
        applyAdvertising(i,this.updatRewaVideoBean);
    }

    /**
     * Index of the ad entry being tried.
     */
    private  int i=0;

    /**
     * This tries ad entries from index i onward and moves to the next entry when loadjiliAd
     * returns a platform that isn't loaded; it stops past the list end. The parameter shadows the
     * field i, which showRewarVideo, onAdError and the skip to the next entry change.
     */
    private void applyAdvertising(int i, UpdatRewaVideoBean updatRewaVideoBean) {
        // Also ends the recursion: each step passes i+1, so one call tries at most adList.size()
        // entries.
        if(updatRewaVideoBean.data.adList.size()<=i){
            return;
        }
        ReportAdPoint reportAdPoint=new ReportAdPoint();
        reportAdPoint.ad_unit="guaguaka";
        reportAdPoint.ad_unit_name="刮刮卡";

        UpdatRewaVideoBean.AdListBean adListBean=updatRewaVideoBean.data.adList.get(i);
        //格式
        reportAdPoint.format=adListBean.type;
        reportAdPoint.ad_id=adListBean.adId;
        // 广告商
        reportAdPoint.platform=adListBean.childPlatform;

        // The result replaces the field even when it didn't load; if every entry fails, platform
        // is left holding the last one.
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(activity, adListBean, reportAdPoint, multipleRewardedAdListener);
        if(!platform.loaded){
            // Keeps the field in step with the entry now being tried, so onAdError continues from
            // there.
            this.i=i+1;
            applyAdvertising(i+1,updatRewaVideoBean);
        }

    }

    private  int position;
    /**
     * True while a tap is waiting for a video that wasn't ready when tapped.
     */
    private boolean needShow;
    /**
     * One listener shared by every load and show call, so its callbacks act on whatever platform,
     * position and i currently hold.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener=new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // Shows the video only if a tap set needShow; the flag clears on every ready or load
            // event, so a later load shows nothing unless asked.
            if(needShow&&MultipleAdsLoadShowUtils.getInstance().isReady(platform)){
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(((Activity) context), platform, multipleRewardedAdListener);
            }
            needShow=false;
        }

        @Override
        public void onAdShow(String platformName) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClose(String platformName, String nextPlatformName) {
            // Opens the card saved in position whenever the video closes; onAdFinish does nothing,
            // so closing early still opens it.
            goCardInfo(position);
        }

        @Override
        public void onAdError(String platform) {
            // On a load or show error, moves to the next entry of the stored list and stops past
            // its end.
            i=i+1;
            if(i<updatRewaVideoBean.data.adList.size())
            applyAdvertising(i,updatRewaVideoBean);
        }

        @Override
        public void onAdClick(String platformName) {

        }

        @Override
        public void onAdFinish(String app, String platformImpressionId, String slotImpressionId) {

        }
    };



    /**
     * Position 0 opens the turntable; any other position takes that index of cards, which counts
     * the ad placeholder at index 1.
     */
    private void goCardInfo(int position) {
        if (position == 0) {
                   LuckyTurntableActivity.gotoLuckyTurntable(getActivity(), getString(R.string.em_scratch_card_list));
        } else {
            LuckyCard card = cards.get(position);
            ScratchCardActivity.gotoScratchCardActivity(getActivity(), card);
        }
    }

    private void displayCards() {
        scratchAdapter.setCards(cards);
    }

    private void initMockCard() {
        cards.clear();
        int lb=UserPersist.getCoinBalance();
        // Builds card ids 0 to 20.
        for (int i = 0; i < 21; i++) {
            LuckyCard luckyCard = new LuckyCard();
            luckyCard.cardId = i;
            // 6 × 60 × 60 × 1000 gives 21,600,000 milliseconds.
            luckyCard.countDownDuration = 6 * 60 * 60 * 1000L;

            if (i == 0) {
                // Card 0 takes cover 20 and cards 1 to 20 take covers 0 to 19, so each cover is
                // used once.
                luckyCard.cardCover = coverArray[20];

            } else {
                luckyCard.cardCover = coverArray[i - 1];
            }
            // Prize drawn between CoinStageManager's card minimum and maximum, then cast to int.
            luckyCard.prizeNum = (int) RandomUtils.randomBetween(CoinStageManager.getCardMinCoin(),CoinStageManager.getCardMaxCoin());
            luckyCard.isCash = false;

            // A coin flip per card, forced off once the stored coin balance reaches TASK_STAGE_3.
            luckyCard.canWinPrize = new Random().nextBoolean();
            if(lb>=CoinTaskConfig.TASK_STAGE_3){
                luckyCard.canWinPrize =false;
            }
            cards.add(luckyCard);
        }
        LuckyCard cardAd = new LuckyCard();
        cardAd.isAd = true;
        // Inserting at 1 shifts cards 1–20 to positions 2–21, giving 22 items; the clear() above
        // keeps repeated calls from doubling the list.
        cards.add(1, cardAd);
    }
}
