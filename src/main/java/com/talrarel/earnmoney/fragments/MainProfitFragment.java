/*
 * Shows a vertical list of 21 locally built scratch cards plus one ad placeholder, with the
 * player's coin total and a countdown to the next card refresh, and opens a turntable or
 * scratch-card screen when a card is tapped. init builds the adapter and cards once; onResume
 * rebinds the list and refreshes the countdown and coin total. With a stored switch on, about
 * three taps in ten first show a loading dialog and load a rewarded video through
 * RewardVideoManager. The card opens only after that video closes.
 */
package com.talrarel.earnmoney.fragments;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.ScratchCardActivity;
import com.talrarel.earnmoney.adapter.ScratchAdapter;
import com.talrarel.earnmoney.config.LuckyCard;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.LatestCardUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.view.MyYAnimation;
import com.talrarel.earnmoney.view.TimerTextView;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;

import java.util.ArrayList;
import java.util.Random;

public class MainProfitFragment extends BaseFragment {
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
     * Holds the 21 cards plus the ad placeholder at index 1; goCardInfo indexes it with adapter
     * positions.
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

    public static MainProfitFragment newInstance() {
        return new MainProfitFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_profit_layout;
    }

    @Override
    protected void init() {
        ReportEventWrapper.get().reportEvent("ScratchCardShow");
        // Must run before displayCards, which uses the scratchAdapter created here.
        initRecyclerView();
        initMockCard();
        displayCards();
        coin_detail_back.setOnClickListener(view -> { getActivity().onBackPressed();});


    }

    private void initRotationAnim() {
        MyYAnimation myYAnimation = new MyYAnimation();
        myYAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ReportEventWrapper.get().reportEvent("scratch_cardpage_show", "scratch_cardpage_show");
        displayCards();
        setLatestRefreshTime();
        setCoinSum();
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        ReportEventWrapper.get()
                .reportEvent("lucky_card_list_enter");
    }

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
        // Only exact thousands from 1000 to 5000 are reported by value: 4000 sends "4000", 4500
        // sends nothing, and 6000 sends "5000+".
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
        // Only a negative value starts a countdown, using its magnitude; when it ends, the bar
        // hides and the list redraws.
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
            if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                // nextInt(100) > 29 holds for 30 to 99, so 70 taps in 100 open directly and 30 go
                // through the video.
                if (new Random().nextInt(100) > 29) {
                    goCardInfo(position);
                } else {
                    Log.d(TAG, "开始准备进入刮刮卡之前的广告");
                    // The dialog stays up until onReady dismisses it just before display.
                    ProgressDialog.displayLoadingAlert(getActivity(), "加载中");
                    // Loads the lucky-card unit with the application context and the LuckyCard
                    // scene; only onReady drives the display, and onLoaded is empty.
                    RewardVideoManager.get(RemoteConfigManager.get()
                            .getLuckyCardIntoInfoVideoAdUnit())
                            .loadIfNecessary(EMApp.get().getAppCtx(), RewardVideoManager.RewardVideoScene.LuckyCard, new RewardVideoManager.OnVideoReadListener() {
                                @Override
                                public void onReady() {
                                    Log.d(TAG, "开始播放进入刮刮卡之前的广告");
                                    ProgressDialog.dismissLoadingAlert(getActivity());
                                    // Display is requested with false, and the card opens only
                                    // from onClose.
                                    RewardVideoManager.get(RemoteConfigManager.get()
                                            .getLuckyCardIntoInfoVideoAdUnit())
                                            .displayIfReady(getActivity(),
                                                    false,
                                                    new RewardVideoManager.OnVideoDisplayListener() {

                                                        @Override
                                                        public void onClose() {
                                                            Log.d(TAG, "进入刮刮卡之前的广告播放完毕");
                                                            // position is the tap listener's parameter, captured
                                                            // by both nested listeners, so the tapped card opens
                                                            // after the video closes.
                                                            goCardInfo(position);
                                                        }
                                                    });
                                }

                                @Override
                                public void onLoaded() {
                                }
                            });
                }

            } else {
                goCardInfo(position);
            }

        });
    }

    final void goCardInfo(int position) {
        if (position == 0) {
                   // Position 0 opens the turntable with the list title string; any other position
                   // takes that index of cards, which counts the ad placeholder at index 1.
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
        // Builds card ids 0 to 20, each with a 21,600,000 ms countdown.
        for (int i = 0; i < 21; i++) {
            LuckyCard luckyCard = new LuckyCard();
            luckyCard.cardId = i;
            luckyCard.countDownDuration = 6 * 60 * 60 * 1000L;

            if (i == 0) {
                // Card 0 takes cover 20 and cards 1 to 20 take covers 0 to 19.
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
