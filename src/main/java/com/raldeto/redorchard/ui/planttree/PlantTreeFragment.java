/*
 * Runs a tree-watering reward screen: it loads the tree state, the daily water quota and the
 * high-value water-drop data from RestManager, then draws the tree level, the watering progress
 * and a ten-minute "experience fruit" countdown whose start time is kept in SPUtil so it survives
 * restarts. refreshPage is the shared reload; it runs on create, on resume, after each dialog
 * closes and after each watering result, and its results fill plantTreeResponse, shuidi_num1 and
 * farmTreeGrade, which the click handlers then read. Watering either animates the can and calls
 * takeWater, or, when drops run short, starts a rewarded-ad session (loadingLocal → showRewarVideo
 * → applyAdvertising → multipleRewardedAdListener) that grants drops on close. Four floating coins
 * carry random amounts; they are re-rolled every five minutes, paid through submit tasks and can
 * be doubled through a video in the result dialog.
 */
package com.raldeto.redorchard.ui.planttree;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.MainActivity;
import com.raldeto.redorchard.ui.rankinglist.RankingListActivity;
import com.raldeto.redorchard.ui.redfruit.RedFruitActivity;
import com.raldeto.redorchard.utils.BigDecimalUtil;
import com.raldeto.redorchard.utils.FastUtil;
import com.raldeto.redorchard.utils.SPUtils;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.activities.WithDrawActivity;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.GaoResponse;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.PlantTreeResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.WaterResponse;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.DPUtil;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.StrokeTimerTextView;
import com.lorveno.work.app.bean.UpdateGold;
import com.lorveno.work.app.bean.UpdateGoldCoinBean;
import com.lorveno.work.app.fragment._BaseFragment;
import com.lorveno.work.app.guessidiom.GuessRemoteConfigHelper;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.TangPunCoinManager;
import com.lorveno.work.app.manager.TangPunCoinTaskConfig;
import com.lorveno.work.app.view.dialog.FarmTreeEightDialog;
import com.lorveno.work.app.view.dialog.FarmTreeEleDialog;
import com.lorveno.work.app.view.dialog.FarmTreeFourDialog;
import com.lorveno.work.app.view.dialog.FarmTreeNineDialog;
import com.lorveno.work.app.view.dialog.FarmTreeOneDialog;
import com.lorveno.work.app.view.dialog.FarmTreeTenDialog;
import com.lorveno.work.app.view.dialog.FarmTreeThreeDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 种树
 */
public class PlantTreeFragment extends _BaseFragment {


    private static final String TAG = "PlantTreeFragment";
    @BindView(R.id.countTime_farm)
    StrokeTimerTextView countTime_farm;
    @BindView(R.id.haishengshui)
    TextView haishengshui;
    @BindView(R.id.watch_less_iv)
    ImageView watchLessIv;
    @BindView(R.id.num_shuidi)
    TextView num_shuidi;
    @BindView(R.id.click_jiaoshui)
    ImageView click_jiaoshui;

    @BindView(R.id.iv_jinfen)
    TextView iv_jinfen;
    @BindView(R.id.iv_hongguo)
    RelativeLayout iv_hongguo;
    @BindView(R.id.jishiguo)
    ImageView jishiguo;
    @BindView(R.id.countTime_farm_ll)
    LinearLayout countTime_farm_ll;
    @BindView(R.id.iv_gaoeshuidi)
    ImageView iv_gaoeshuidi;
    @BindView(R.id.farm_redPacket)
    ImageView farm_redPacket;
    @BindView(R.id.farm_im_gua)
    ImageView farm_im_gua;
    @BindView(R.id.farm_im_chou)
    ImageView farm_im_chou;
    @BindView(R.id.pet_tixian)
    TextView pet_tixian;

    /**
     * Main-thread handler that runs the delayed hide runnables for the hint icon and the tip
     * bubble; onDestroyView removes everything it still holds.
     */
    private Handler handler = new Handler();

    /**
     * Hides the "watch" hint icon; showWatchLess posts it five seconds after showing the icon.
     */
    private Runnable watchLessIvRunnable = new Runnable() {
        @Override
        public void run() {
            watchLessIv.setVisibility(View.GONE);
        }
    };

    @BindView(R.id.yijiaoshui)
    TextView yijiaoshui;

    @BindView(R.id.my_pet_coin)
    TextView my_pet_coin;


    @BindView(R.id.farm_progress)
    ProgressBar farm_progress;
    @BindView(R.id.iv_ranking_list)
    ImageView ivRankingList;
    @BindView(R.id.iv_howplay)
    ImageView iv_howplay;


    @BindView(R.id.farm_tree)
    ImageView farm_tree;
    @BindView(R.id.pet_icon)
    ImageView pet_icon;
    @BindView(R.id.zongfenguo)
    TextView zongfenguo;
    @BindView(R.id.tv_tips)
    TextView tv_tips;


    /**
     * 浮窗金币
     */
    @BindView(R.id.one_coin_group)
    ConstraintLayout one_coin_group;
    @BindView(R.id.second_coin_group)
    ConstraintLayout second_coin_group;
    @BindView(R.id.third_coin_group)
    ConstraintLayout third_coin_group;
    @BindView(R.id.one_coin_tv)
    TextView one_coin_tv;
    @BindView(R.id.second_coin_tv)
    TextView second_coin_tv;
    @BindView(R.id.third_coin_tv)
    TextView third_coin_tv;
    @BindView(R.id.four_coin_tv)
    TextView four_coin_tv;
    @BindView(R.id.four_coin_group)
    ConstraintLayout four_coin_group;


    /**
     * Holds the watering-can path animation that is currently running; addMoveAni checks isRunning
     * on it to ignore taps made while the can is in flight.
     */
    private ObjectAnimator objectAnimator;
    private Unbinder mUnbinder;
    /**
     * Total drops the server reports; waterGuo and plantTree compare it with drop_water_num to
     * decide whether one watering can be paid for.
     */
    private int shuidi_num1;
    /**
     * Last non-null tree response; it stays null until the first plantTree callback, and experGuo,
     * waterGuo and goToWater all return early while it is null.
     */
    private PlantTreeResponse plantTreeResponse;
    /**
     * Set in onAttach; REST calls, dialogs and the decor-view drop animation use this activity.
     */
    private Activity activity;
    private Context context;
    /**
     * Random coin amounts shown on the four floating coins; the click handler passes the matching
     * value to floatCoin.
     */
    private int one_coin_num, second_coin_num, third_coin_num, four_coin_num;
    /**
     * Amount for the current ad session, read back in onAdClose and onAdError.
     */
    private int updatRewaVideoBeanNum;
    /**
     * Reward target for the current ad session: -1 means a watering-drop reward, and 1 to 4 names
     * the floating coin to pay.
     */
    private int updatRewaVideoBeanCoinIndex;
    private UpdatRewaVideoBean updatRewaVideoBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the "animator already started" flag so this new instance may start its own
        // experience-fruit animator in plantTree.
        SPUtil.putBoolean("isAnimator", false);
        // Runs before any view exists; plantTree still stores the response and maxGrade, then
        // returns once it finds farm_tree null.
        refreshPage();
        // onCreateView registers again only if needed, because onDestroyView unregisters and a
        // view can be rebuilt without a new onCreate.
        EventBus.getDefault().register(this);
    }

    /**
     * Time of the last fruit-amount text update; the animator listeners use it to write the text
     * at most once every 500 ms.
     */
    private long lastFruitTextUpdateMillis;
    /**
     * Kept so onDestroyView can cancel the running ten-minute animator.
     */
    private ValueAnimator tiyanAnimator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    String experienceAmount;
    /**
     * Last takeWater response; the upgrade dialog shown after a tree_upgrade_1 submission receives
     * it.
     */
    TakeWaterReponse takeWaterReponse1;

    private void refreshPage() {
        // The three requests are independent, so their callbacks can arrive in any order.
        plantTree();
        getWater();
        getGaoe();
    }

    private void plantTree() {
        RestManager.get().plantTree(activity, new RestManager.PlantTreeCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(PlantTreeResponse response) {
                super.onSuccess(response);

                if (response == null) {
                    return;
                }
                if (response.data == null) {
                    return;
                }

                // Stored before the view check, so the handlers and experGuo can use the data even
                // when the views are gone.
                plantTreeResponse = response;

                // Saved as a string; goToWater reads it back with "15" as the default when it
                // builds the upgrade dialog.
                SPUtils.putString("maxGrade", response.data.tree_max_grade);
                if (farm_tree == null) {
                    return;
                }

                farmTreeGrade = response.data.grade;
                // treeImages has 41 entries, so grade must lie from 0 to 40; each grade picks the
                // drawable at the same index.
                farm_tree.setImageResource(treeImages[farmTreeGrade]);
                if (ABFunctionUtils.isShowAdOpen()) {
                    // The ranking entry only changes when the ad switch is on; otherwise it keeps
                    // whatever visibility the layout gives it.
                    ivRankingList.setVisibility(response.data.show_rank ? View.VISIBLE : View.GONE);
                }

                // 目标浇水次数
                int totalTimes = response.data.total_times;
                //还差浇水次数
                int deltaTimes = response.data.delta_times;
                // 1次浇水多少克
                int dripWaterNum = Integer.valueOf(response.data.drop_water_num);

                // Target grams: 20 target waterings at 10 g each shows "200g".
                yijiaoshui.setText(totalTimes * dripWaterNum + "g");
                // Waterings already done: a target of 20 with 5 still missing gives 15, which
                // becomes the progress value later on.
                int jiaoshuiJinDu = totalTimes - deltaTimes;

                // Grams still needed: 5 missing waterings at 10 g each gives "50g".
                haishengshui.setText("再浇" + dripWaterNum * deltaTimes + "g水小树就升级啦");
                if (response.data.permanentFruitResDtos.size() > 0) {
                    if (ABFunctionUtils.isShowAdOpen()) {
                        iv_hongguo.setVisibility(View.VISIBLE);
                        iv_hongguo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, RedFruitActivity.class));
                            }
                        });
                    }
                    iv_jinfen.setVisibility(View.VISIBLE);
                    // Only the first permanent fruit's reward amount is shown, followed by the
                    // yuan sign.
                    iv_jinfen.setText(response.data.permanentFruitResDtos.get(0).reward_amount + "元");
                } else {
                    iv_hongguo.setVisibility(View.GONE);
                    iv_jinfen.setVisibility(View.GONE);
                }

                if (response.data.experience_fruit > 0) {
                    //体验果果是否在倒计时
                    if (SPUtil.getBoolean("time_start", false)) {

                        Long startTime = SPUtil.getLong("startTime", -1L);

                        Long nowMillis = System.currentTimeMillis();

                        Long differenceMillis = (nowMillis - startTime);

                        // Whole minutes only, by integer division: 9 min 50 s counts as 9.
                        Long differenceMinutes = differenceMillis / (1000 * 60);

                        // More than ten minutes gone means the countdown already ended, so the
                        // fruit is claimed at once; exactly 10 still takes the else branch with a
                        // zero-length timer.
                        if (differenceMinutes > 10) {
                            experGuo();
                        } else {
                            jishiguo.setVisibility(View.VISIBLE);
                            zongfenguo.setVisibility(View.VISIBLE);
                            countTime_farm.setVisibility(View.VISIBLE);
                            countTime_farm_ll.setVisibility(View.VISIBLE);
                            // Every refresh (resume, dialog close, watering) runs this code, so
                            // the flag keeps a second animator from starting while one is running.
                            if (!SPUtil.getBoolean("isAnimator", false)) {
                                tiyanAccount = response.data.experienceFruitResDtos.get(0).reward_amount;
                                Float endValue = 1f * Float.valueOf(tiyanAccount);
                                float startValue = 10f;
                                String bVal = differenceMinutes.toString();
                                String aVal = String.valueOf(startValue);
                                // Resumes from the share already earned: with a reward of "0.5"
                                // and 4 minutes gone, beforeVal is 4/10 = 0.4000 and startValue2
                                // is 0.2, so the text animates from 0.2 to 0.5 over the remaining
                                // 6 minutes.
                                String beforeVal = BigDecimalUtil.div(bVal, aVal, 4);
                                Float startValue2 = 1f * Float.valueOf(BigDecimalUtil.mul(tiyanAccount, beforeVal, 4));


                                ValueAnimator animator = ValueAnimator.ofFloat(startValue2, endValue);
                                // Remaining time in milliseconds: 4 minutes gone gives 6 × 60 000
                                // = 360 000.
                                animator.setDuration((10 - differenceMinutes) * 60 * 1000);
                                animator.setRepeatMode(ValueAnimator.RESTART);
                                animator.setRepeatCount(0);
                                animator.setInterpolator(new LinearInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // Float text goes through BigDecimal.toPlainString so a
                                        // small value such as 1.0E-4 is written without an
                                        // exponent.
                                        String value = new BigDecimal(animation.getAnimatedValue().toString()).toPlainString();
                                        int dotIndex = value.indexOf(".");
                                        String amountText;

                                        if (zongfenguo != null) {
                                            // A long value is cut to two decimals: "0.123456" has
                                            // its dot at index 1, so substring(0, 4) shows
                                            // "0.12元"; a short value such as "0.25" is shown as it
                                            // is.
                                            if (value.length() > 5) {
                                                amountText = value.substring(0, dotIndex + 3) + "元";
                                            } else {
                                                amountText = value + "元";
                                            }

                                            if (System.currentTimeMillis() - lastFruitTextUpdateMillis >= 500) {
                                                lastFruitTextUpdateMillis = System.currentTimeMillis();
                                                zongfenguo.setText(amountText);
                                            }
                                        }
                                    }
                                });

                                animator.start();
                                tiyanAnimator = animator;

                                // When the timer reaches zero, experGuo claims the fruit and
                                // resets the saved flags.
                                countTime_farm.setTime((10 - differenceMinutes) * 60 * 1000, () -> experGuo(), false);
                                SPUtil.putBoolean("isAnimator", true);
                            }
                        }
                    } else {
                        // First sight of an experience fruit: the full ten-minute animation starts
                        // from 0, and time_start and startTime are saved so later refreshes resume
                        // from the elapsed share.
                        jishiguo.setVisibility(View.VISIBLE);
                        zongfenguo.setVisibility(View.VISIBLE);
                        countTime_farm.setVisibility(View.VISIBLE);
                        countTime_farm_ll.setVisibility(View.VISIBLE);
                        if (!SPUtil.getBoolean("isAnimator", false)) {

                            tiyanAccount = response.data.experienceFruitResDtos.get(0).reward_amount;
                            ValueAnimator animator = ValueAnimator.ofFloat(0, Float.valueOf(tiyanAccount));
                            animator.setDuration(10 * 60 * 1000);
                            animator.setRepeatMode(ValueAnimator.RESTART);
                            animator.setRepeatCount(0);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    String value = new BigDecimal(animation.getAnimatedValue().toString()).toPlainString();
                                    int dotIndex = value.indexOf(".");
                                    String amountText;
                                    if (zongfenguo != null) {
                                        if (value.length() > 5) {
                                            amountText = value.substring(0, dotIndex + 3) + "元";
                                        } else {
                                            amountText = value + "元";
                                        }

                                        if (System.currentTimeMillis() - lastFruitTextUpdateMillis >= 500) {
                                            lastFruitTextUpdateMillis = System.currentTimeMillis();
                                            zongfenguo.setText(amountText);
                                        }
                                    }
                                }
                            });

                            animator.start();
                            tiyanAnimator = animator;
                            SPUtil.putBoolean("time_start", true);
                            SPUtil.putLong("startTime", DateUtil.getNowMills());
                            countTime_farm.setTime(10 * 60 * 1000, () -> experGuo(), false);
                            SPUtil.putBoolean("isAnimator", true);
                        }
                    }
                } else {
                    // With no experience fruit, all four countdown views are hidden.
                    jishiguo.setVisibility(View.GONE);
                    zongfenguo.setVisibility(View.GONE);
                    countTime_farm.setVisibility(View.GONE);
                    countTime_farm_ll.setVisibility(View.GONE);
                }

                // Drop reward amount that dropWater sends with the "video_drop" request; it stays
                // empty until the first tree response.
                rewardDrop = response.data.video_drop_reward;
                farm_progress.setMax(totalTimes);
                farm_progress.setProgress(jiaoshuiJinDu);
                shuidi_num1 = response.data.total_drops;
                if (ABFunctionUtils.isShowAdOpen()) {
                    click_jiaoshui.setImageResource(R.drawable.jiaoshuishipin_bg);
                }
                if (plantTreeResponse == null) {
                    return;
                }
                // Too few drops for one watering: show the current count and flash the hint. If an
                // earlier video reward hit the daily quota (canView set by dropWater), clicks only
                // give time-of-day messages through handleTime.
                if (shuidi_num1 < Integer.valueOf(plantTreeResponse.data.drop_water_num)) {

                    num_shuidi.setText("" + shuidi_num1);
                    showWatchLess();

                    if (SPUtil.getBoolean("canView", false)) {
                        click_jiaoshui.setImageResource(R.drawable.farm_shuihu2);
                        num_shuidi.setText("" + shuidi_num1);
                        // setOnClickListener replaces the listener ButterKnife bound for @OnClick,
                        // so from here on these two views use this handler.
                        click_jiaoshui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleTime();
                            }
                        });
                        num_shuidi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleTime();
                            }
                        });
                    }
                } else {
                    // Enough drops: both views water directly, and each tap clears canView first,
                    // since a watering means the quota state no longer applies.
                    click_jiaoshui.setImageResource(R.drawable.farm_shuihu2);
                    num_shuidi.setText("" + shuidi_num1);

                    click_jiaoshui.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 用户浇水了
                            SPUtil.putBoolean("canView", false);
                            waterGuo();
                        }
                    });
                    num_shuidi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 用户浇水了
                            SPUtil.putBoolean("canView", false);
                            waterGuo();
                        }
                    });
                }
            }
        });
    }

    /**
     * 体验果果兑换
     */
    private void experGuo() {
        // Turns the fruit's decimal reward into integer units of 1/10000 (for example "0.5" gives
        // 5000) and submits it as the experience task. Success and failure both clear time_start
        // and isAnimator and hide the countdown views, so the next plantTree starts over.
        if (plantTreeResponse == null) {
            return;
        }

        String amount = plantTreeResponse.data.experienceFruitResDtos.get(0).reward_amount;

        Float amountInt = Float.valueOf(amount);

        // The cast cuts off the fraction: "0.5" × 10000 gives 5000.
        int amountInt2 = (int) (amountInt * 10000f);
        RestManager.get().startSubmitTask(activity, "01_experience_page_free", amountInt2, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                SPUtil.putBoolean("time_start", false);
                SPUtil.putBoolean("isAnimator", false);
                jishiguo.setVisibility(View.GONE);
                zongfenguo.setVisibility(View.GONE);
                countTime_farm.setVisibility(View.GONE);
                countTime_farm_ll.setVisibility(View.GONE);
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                // Shows the claimed amount as the server-independent string from the tree
                // response, not the response's coin delta.
                new FarmTreeEightDialog(activity, amount).show();

                //体验果回调
                RestManager.get().updateStatus(activity, plantTreeResponse.data.experienceFruitResDtos.get(0).id, plantTreeResponse.data.experienceFruitResDtos.get(0).reward_amount, "01_experience_page_free", new RestManager.UpdateInviCallBack() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        refreshPage();
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                SPUtil.putBoolean("time_start", false);
                SPUtil.putBoolean("isAnimator", false);
                jishiguo.setVisibility(View.GONE);
                zongfenguo.setVisibility(View.GONE);
                countTime_farm.setVisibility(View.GONE);
                countTime_farm_ll.setVisibility(View.GONE);
            }
        });


    }

    /**
     * 获取到总次数  和每天领取成功次数
     */
    private WaterResponse waterResponseBean;

    /**
     * Caches the water-quota response for FarmTreeOneDialog; until this returns, that dialog
     * receives null.
     */
    private void getWater() {
        RestManager.get().getWater(activity, new RestManager.GetWaterCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(WaterResponse response) {
                super.onSuccess(response);

                if (response == null) {
                    return;
                }

                waterResponseBean = response;

            }
        });
    }

    /**
     * 高额水滴
     */
    private GaoResponse gaoResponseBean;

    /**
     * Caches the high-value drop response for FarmTreeThreeDialog; until this returns, that dialog
     * receives null.
     */
    private void getGaoe() {
        RestManager.get().getGaoe(activity, new RestManager.GaoCallBack() {
            @Override
            public void onSuccess(GaoResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                gaoResponseBean = response;

            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });

    }

    private void showWatchLess() {
        // Only acts while the ad switch is on. Removing the pending hide first means each call
        // restarts the five-second window and does not stack hides.
        if ((watchLessIv != null) && (handler != null) && ABFunctionUtils.isShowAdOpen()) {
            watchLessIv.setVisibility(View.VISIBLE);
            handler.removeCallbacks(watchLessIvRunnable);
            handler.postDelayed(watchLessIvRunnable, 5000);
        }
    }

    /**
     * Ad platform returned by the last loadjiliAd call; the ready check and the show call both use
     * it.
     */
    private AdPlatform platform;
    /**
     * Pending-show flag: true means the ad was loaded but not yet ready, so the next
     * onAdReadyOrLoad should show it.
     */
    private boolean showAd = false;

    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // Shows the ad if a show is pending and the platform is ready, then clears the flag;
            // in every other case it sets the flag so the next ready signal shows the ad.
            if (showAd && MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(activity, platform, multipleRewardedAdListener);
                showAd = false;
            } else {
                showAd = true;
            }

        }

        @Override
        public void onAdShow(String network) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClose(String network, String unitId) {
            // The reward is granted when the ad closes: index -1 pays watering drops, and any
            // other value pays the floating coin with the current task id.
            if (updatRewaVideoBeanCoinIndex == -1) {
                dropWater();
            } else {
                exchangeFloatCoin(updatRewaVideoBeanNum, TangPunCoinTaskConfig.getTangPunCoinTask(), updatRewaVideoBeanCoinIndex);
            }
        }

        @Override
        public void onAdClick(String network) {
        }

        @Override
        public void onAdFinish(String network, String unitId, String rewardToast) {
        }

        @Override
        public void onAdError(String network) {
            // Moves the shared index to the next ad in the session's list. Once the list runs out,
            // all four coins become clickable again, because the tapped coin was disabled before
            // the session began.
            index++;
            if (index < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(index, updatRewaVideoBean, updatRewaVideoBeanNum, updatRewaVideoBeanCoinIndex);
            } else {
                one_coin_group.setClickable(true);
                second_coin_group.setClickable(true);
                third_coin_group.setClickable(true);
                four_coin_group.setClickable(true);
            }


        }
    };

    private void handleTime() {
        // Hours by HOUR_OF_DAY: 9 to 17 say the quota renews at 18; exactly 8 or 18 switch both
        // views back to real watering; 0 to 7 and 19 to 23 say it renews at 8. For example, hour
        // 18 enables watering.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        //8-18点当中,
        if (currentHour > 8 && currentHour < 18) {
            //不再浇水
            ToastUtil.show("次数已满，18点更新");
        } else if (currentHour == 8 || currentHour == 18) {
            //变成当前可以浇水
            showWatchLess();
            num_shuidi.setText("" + shuidi_num1);

            click_jiaoshui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 用户浇水了
                    SPUtil.putBoolean("canView", false);
                    waterGuo();
                }
            });
            num_shuidi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 用户浇水了
                    SPUtil.putBoolean("canView", false);
                    waterGuo();
                }
            });
        } else {
            //当天次数已满
            ToastUtil.show("次数已满，8点更新");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on resume: restore unclaimed coins, re-roll the amounts if five minutes have
        // passed, show the balance and avatar, reload tree data, then reset the daily double
        // counter if the day changed.
        checkFloatCoin();
        replseCoin();
        initUserInfo();
        refreshPage();
        initPro();
    }

    private void initPro() {
        // Calendar.DATE is the day of the month, so only that number is compared; on first run the
        // saved value is -1, which differs from any day and triggers the reset.
        int day = Calendar.getInstance().get(Calendar.DATE);
        int currentDay_num = SPUtil.getInt("currentDay_num_double_coin", -1);
        if (currentDay_num == -1) {
            SPUtil.putInt("currentDay_num_double_coin", day);
        }
        Log.e("计时", "day:" + day + "currentDay: " + currentDay_num);

        if (day != currentDay_num) {
            Log.e("计时", "重置");
            SPUtil.putInt("currentDay_num_double_coin", day);
            // Only the double-coin counter is reset here; floatCoin checks
            // sp_float_coin_suspension_times, which this method does not change.
            SPUtil.putInt("sp_float_coin_double_times", 0);
        }
    }

    //刷新金币

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCoin(String myPetCoin) {
        // Every String posted on the default EventBus reaches this subscriber; only "myPetCoin",
        // which the coin exchange methods post, updates the balance text from UserPersist.
        if (myPetCoin.equals("myPetCoin")) {
            int coinBalance = UserPersist.getCoinBalance();

            my_pet_coin.setText("" + coinBalance);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCoin(UpdateGoldCoinBean goldCoinBean) {
        if (goldCoinBean == null) {
            return;
        }
        // Submits the upgrade reward carried by the event as the "tree_upgrade_multi" task, then
        // saves the new balance, shows it and posts it as a sticky UpdateGold so subscribers that
        // register later still receive it.
        int upgradeReward = goldCoinBean.getUpgradeReward();
        RestManager.get().startSubmitTask(activity, "tree_upgrade_multi", upgradeReward, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                my_pet_coin.setText("" + response.data.currentCoin);
                EventBus.getDefault().postSticky(new UpdateGold(response.data.currentCoin));

            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }


    private void initUserInfo() {
        User currentUser = UserPersist.load();

        // The balance is shown even when no user is stored; only the avatar needs a loaded user.
        int coinBalance = UserPersist.getCoinBalance();

        if (my_pet_coin != null) {
            my_pet_coin.setText(String.valueOf(coinBalance));
        }

        if (currentUser == null) {
            return;
        }

        if (pet_icon == null) {
            return;
        }


        // Glide shows ic_avatar while loading and also when the avatar load fails.
        Glide.with(PlantTreeFragment.this)
                .load(currentUser.avatar)
                .apply(new RequestOptions().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar))
                .into(pet_icon);
    }

    private void checkFloatCoin() {
        // Time of the last coin claim, written by saveFloatCoinInfo; the default 0 makes the gap
        // huge, so the first run counts as a new period.
        Long oldTime = SPUtil.getLong("sp_last_suspension_coin_time", 0L);
        // 时间差
        Long currentTimeMillis = System.currentTimeMillis();
        Long millis = currentTimeMillis - oldTime;
        Long second = millis / 1000;
        Long minute = second / 60;

        // One full minute since the last claim clears all four claimed flags: a claim 30 s ago
        // gives minute 0, so claimed coins stay hidden; 70 s gives 1 and they all return.
        boolean isOtherTime = minute >= 1;

        if (isOtherTime) {
            SPUtil.putBoolean("sp_first_suspension_receive", false);
            SPUtil.putBoolean("sp_second_suspension_receive", false);
            SPUtil.putBoolean("sp_third_suspension_receive", false);
            SPUtil.putBoolean("sp_four_suspension_receive", false);
        }

        boolean isFirstReceive = SPUtil.getBoolean("sp_first_suspension_receive", false);
        boolean isSecondReceive = SPUtil.getBoolean("sp_second_suspension_receive", false);
        boolean isThirdReceive = SPUtil.getBoolean("sp_third_suspension_receive", false);
        boolean isFourReceive = SPUtil.getBoolean("sp_four_suspension_receive", false);

        // A coin comes back visible and clickable unless its claimed flag is still set inside the
        // same minute.
        if (!isFirstReceive || isOtherTime) {
            one_coin_group.setVisibility(View.VISIBLE);
            one_coin_group.setClickable(true);
        }
        if (!isSecondReceive || isOtherTime) {
            second_coin_group.setVisibility(View.VISIBLE);
            second_coin_group.setClickable(true);
        }
        if (!isThirdReceive || isOtherTime) {
            third_coin_group.setVisibility(View.VISIBLE);
            third_coin_group.setClickable(true);
        }
        if (!isFourReceive || isOtherTime) {
            four_coin_group.setVisibility(View.VISIBLE);
            four_coin_group.setClickable(true);
        }

        // Restarts the bobbing animation on every visible coin, since showing a view does not
        // restart an animation that was cancelled on it.
        addFloatAnim();

    }

    private void replseCoin() {
        Long currentTimeMillis = System.currentTimeMillis();
        Long coinTimeControl = SPUtil.getLong("sp_first_coin_time_control", 0L);


        Long differenceMills = currentTimeMillis - coinTimeControl;
        Long minuteMills = 300000L; // 5 * 60 * 1000L;
        // Re-rolls all four amounts at most once every 300 000 ms (five minutes), or when no roll
        // time was saved yet: a roll 4 minutes ago does nothing, and 6 minutes ago rolls again.
        if (differenceMills >= minuteMills || coinTimeControl == 0) {

            // The roll time is saved first, so a later resume inside five minutes keeps these
            // amounts.
            SPUtil.putLong("sp_first_coin_time_control", System.currentTimeMillis());

            int suspenSionMinCoin = TangPunCoinManager.getSuspenSionMinCoin();
            int suspenSionMaxCoin = TangPunCoinManager.getSuspenSionMaxCoin();

            // Each amount is drawn from TangPunCoinManager's minimum and maximum floating-coin
            // values.
            one_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

            one_coin_tv.setText("" + one_coin_num);

            second_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

            second_coin_tv.setText("" + second_coin_num);

            four_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

            four_coin_tv.setText("" + four_coin_num);

            third_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

            third_coin_tv.setText("" + third_coin_num);

            // A re-roll shows every coin again, including coins claimed earlier in the period.
            one_coin_group.setVisibility(View.VISIBLE);
            second_coin_group.setVisibility(View.VISIBLE);
            third_coin_group.setVisibility(View.VISIBLE);
            four_coin_group.setVisibility(View.VISIBLE);

            one_coin_group.setClickable(true);
            second_coin_group.setClickable(true);
            third_coin_group.setClickable(true);
            four_coin_group.setClickable(true);

            addFloatAnim();
        }

    }

    private void addFloatAnim() {
        // Loads a new animation for each visible group, so the groups do not share one animation
        // instance; invisible groups get none.
        if (one_coin_group.getVisibility() == View.VISIBLE) {
            Animation step_coin_anim = AnimationUtils.loadAnimation(activity, R.anim.step_coin_anim);
            one_coin_group.startAnimation(step_coin_anim);
        }

        if (second_coin_group.getVisibility() == View.VISIBLE) {
            Animation step_coin_anim = AnimationUtils.loadAnimation(activity, R.anim.step_coin_anim);
            second_coin_group.startAnimation(step_coin_anim);
        }

        if (third_coin_group.getVisibility() == View.VISIBLE) {
            Animation step_coin_anim = AnimationUtils.loadAnimation(activity, R.anim.step_coin_anim);
            third_coin_group.startAnimation(step_coin_anim);
        }

        if (four_coin_group.getVisibility() == View.VISIBLE) {
            Animation step_coin_anim = AnimationUtils.loadAnimation(activity, R.anim.step_coin_anim);
            four_coin_group.startAnimation(step_coin_anim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plant_tree_layout, container, false);

        int suspenSionMinCoin = TangPunCoinManager.getSuspenSionMinCoin();
        int suspenSionMaxCoin = TangPunCoinManager.getSuspenSionMaxCoin();

        // Views must be bound before initView writes into them.
        mUnbinder = ButterKnife.bind(this, view);
        // onCreate already registered, but onDestroyView unregisters, so a rebuilt view has to
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView(suspenSionMinCoin, suspenSionMaxCoin);
        return view;
    }


    /**
     * Draws the first random amount for each of the four coins, shows it, then sets the visibility
     * of the ad-dependent entries.
     */
    private void initView(int suspenSionMinCoin, int suspenSionMaxCoin) {


        one_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

        one_coin_tv.setText("" + one_coin_num);

        second_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

        second_coin_tv.setText("" + second_coin_num);

        third_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

        third_coin_tv.setText("" + third_coin_num);

        four_coin_num = RandomUtils.randomBetween(suspenSionMinCoin, suspenSionMaxCoin);

        four_coin_tv.setText("" + four_coin_num);


        isShowAdOpen();
        // The high-value drop button becomes INVISIBLE rather than GONE when ads are off, so it
        // keeps its place in the layout.
        iv_gaoeshuidi.setVisibility(ABFunctionUtils.isShowAdOpen() ? View.VISIBLE : View.INVISIBLE);


    }


    /**
     * Grade from the last tree response; it selects the tree image, decides the watering target
     * offset in checkGrade and goes to the upgrade dialog.
     */
    int farmTreeGrade;

    @OnClick({R.id.ling_shuiguo, R.id.click_jiaoshui, R.id.pet_tixian, R.id.farm_im_chou, R.id.farm_im_gua, R.id.iv_howplay, R.id.iv_gaoeshuidi, R.id.farm_daka, R.id.iv_lingshuidi
            , R.id.num_shuidi, R.id.farm_redPacket, R.id.farm_tree, R.id.iv_ranking_list, R.id.one_coin_group, R.id.second_coin_group, R.id.third_coin_group, R.id.four_coin_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.one_coin_group:
                // Each coin becomes unclickable before its request to block double taps; the
                // exchange failure, the ad-list exhaustion or the daily-cap check make it
                // clickable again, and success hides it.
                one_coin_group.setClickable(false);
                floatCoin(one_coin_num, 1);
                break;
            case R.id.second_coin_group:
                second_coin_group.setClickable(false);
                floatCoin(second_coin_num, 2);
                break;
            case R.id.third_coin_group:
                third_coin_group.setClickable(false);
                floatCoin(third_coin_num, 3);
                break;
            case R.id.four_coin_group:
                four_coin_group.setClickable(false);
                floatCoin(four_coin_num, 4);
                break;
            case R.id.click_jiaoshui:
                waterGuo();
                break;

            case R.id.pet_tixian:
                Intent intent = new Intent(context, WithDrawActivity.class);
                context.startActivity(intent);
                break;
            case R.id.farm_im_chou:
                startActivity(new Intent(context, MainHomeActivity.class));

                break;
            case R.id.farm_im_gua:
                startActivity(new Intent(context, MainProfitActivity.class));

                break;

            case R.id.iv_lingshuidi:
                // waterResponseBean can still be null here if getWater has not answered yet.
                FarmTreeOneDialog farmTreeOneDialog = new FarmTreeOneDialog(activity, waterResponseBean);
                farmTreeOneDialog.setDialogListener(new FarmTreeOneDialog.OnDialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        super.onDialogClosed();
                        // Closing the quota dialog reloads the page so any drops it granted show
                        // up.
                        refreshPage();
                    }
                });
                farmTreeOneDialog.show();
                break;
            case R.id.iv_howplay:
                startActivity(new Intent(context, HowPlayActivity.class));
                break;
            case R.id.iv_gaoeshuidi:
                FarmTreeThreeDialog farmTreeThreeDialog = new FarmTreeThreeDialog(activity, gaoResponseBean);
                farmTreeThreeDialog.show();
                // The dismiss listener is attached after show, and dismissing reloads the page.
                farmTreeThreeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshPage();
                    }
                });
                break;
            case R.id.ling_shuiguo:
                // Receives the cached tree response, which can be null before the first plantTree
                // callback.
                FarmTreeFourDialog farmTreeFourDialog = new FarmTreeFourDialog(activity, plantTreeResponse);
                farmTreeFourDialog.show();
                break;
            case R.id.num_shuidi:
                waterGuo();
                break;

            case R.id.farm_redPacket:
                FarmTreeEleDialog farmTreeEleDialog = new FarmTreeEleDialog(activity);
                farmTreeEleDialog.show();
                break;
            case R.id.farm_tree://冒泡

                // Picks a random tip between index 0 and the last index of quwei.
                int size = quwei.length - 1;

                int num = RandomUtils.randomBetween(0, size);

                showCloudTips(quwei[num]);

                break;
            case R.id.farm_daka:
                // Only acts when hosted by MainActivity; the tab number it switches to depends on
                // the ad switch.
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();

                    if (ABFunctionUtils.isShowAdOpen()) {
                        mainActivity.setTab(3);
                    } else {
                        mainActivity.setTab(1);
                    }
                }
                break;
            case R.id.iv_ranking_list:
                context.startActivity(new Intent(context, RankingListActivity.class));
                break;
        }
    }

    //冒泡 列表
    //每日水滴最多能领3000g水滴哦~
    //我这么可爱，记得每天来看看我呀~
    //想吃水果嘛，记得多给我浇浇水哦~
    //有点渴了~帮给我浇浇水吧~
    //高额水滴能领好多好多水滴哦，快去试试吧~
    //好开心，谢谢你给我浇水~
    //每浇一次水，我就长大一点了~
    //再给我浇浇水吧，我很快就长大啦~
    //偷偷告诉你，点左边“领手机”，真的有机会拿手机哦~

    String[] quwei = {
            "每日水滴最多能领3000g水滴哦~",
            "我这么可爱，记得每天来看看我呀~",
            "想吃水果嘛，记得多给我浇浇水哦~",
            "有点渴了~帮给我浇浇水吧~",
            "高额水滴能领好多好多水滴哦，快去试试吧~",
            "好开心，谢谢你给我浇水~",
            "每浇一次水，我就长大一点了~",
            "再给我浇浇水吧，我很快就长大啦~",
            "偷偷告诉你，点左边“领手机”，真的有机会拿手机哦~",
            "主人主人，刮刮卡有大量金币可以领取哦~",

    };
    //冒泡弹框
    @BindView(R.id.fl_tipView)
    FrameLayout fl_tipView;

    /**
     * Hides the tip bubble and clears its text; showCloudTips posts it three seconds after each
     * tip.
     */
    private Runnable cloudTipsRunnable = new Runnable() {
        @Override
        public void run() {
            fl_tipView.setVisibility(View.INVISIBLE);
            tv_tips.setText("");
        }
    };

    private void showCloudTips(String str) {
        if (handler != null) {
            fl_tipView.setVisibility(View.VISIBLE);
            tv_tips.setText(str);
            // Removing the pending hide first keeps a quick second tap from closing the new tip
            // early.
            handler.removeCallbacks(cloudTipsRunnable);
            handler.postDelayed(cloudTipsRunnable, 3000);
        }
    }

    //浇水果
    private void waterGuo() {
        if (plantTreeResponse == null) {
            return;
        }

        // Short on drops: with ads on and no fast double tap, start an ad session whose reward is
        // drops (amount 0, target -1). Either way the hint flashes. With enough drops, the can
        // animates and goToWater then spends them.
        if (shuidi_num1 < Integer.valueOf(plantTreeResponse.data.drop_water_num)) {
            if (!FastUtil.isFastClick() &&ABFunctionUtils.isShowAdOpen()) {
                loadingLocal(0, -1);
            }
            showWatchLess();
        } else {
            addMoveAni();
        }
    }

    /**
     * Reward amount string of the current experience fruit, set when its animator starts.
     */
    private String tiyanAccount;

    //更新后台
    private void goToWater() {
        if (plantTreeResponse == null) {
            return;
        }

        // Spends one watering's worth of drops (drop_water_num) on the server, then refreshes so
        // the tree, the progress and the drop count update.
        RestManager.get().takeWater(context, "01_tree_watering", "", plantTreeResponse.data.drop_water_num, new RestManager.TakeWaterCallBack() {
            @Override
            public void onSuccess(TakeWaterReponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                takeWaterReponse1 = response;
                refreshPage();

                // Only when the server reports an upgrade with a reward does it submit
                // "tree_upgrade_1" for that integer amount, then show the upgrade dialog with the
                // current grade and the saved maximum grade.
                if (response.data.record.tree_upgrade) {
                    if (response.data.record.upgrade_reward == null) {
                        return;
                    }
                    //可以升级
                    RestManager.get().startSubmitTask(context, "tree_upgrade_1", Integer.valueOf(response.data.record.upgrade_reward), 0, new RestManager.SubmitTaskCallback() {
                        @Override
                        public void onSuccess(SubmitTaskResponse response) {
                            super.onSuccess(response);
                            if (takeWaterReponse1 == null) {
                                return;
                            }

                            CoinRecordHelper.getsInstance().addNewCoinRecordFromAwardAd(response.data.coinDelta);
                            UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                            String maxGrade = SPUtils.getString("maxGrade", "15");

                            new FarmTreeTenDialog(context, takeWaterReponse1, farmTreeGrade, Integer.valueOf(maxGrade)).show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                        }
                    });

                }

            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

    /**
     * 根据等级高低，向上位移
     *
     * @return 返回具体的距离
     */
    private int checkGrade() {
        // Raises the watering target by 50 dp for grades 1 to 3; every other grade keeps the
        // tree's own top position.
        int pxWeis = 0;

        if (farmTreeGrade == 1 || farmTreeGrade == 2 || farmTreeGrade == 3) {
            pxWeis = DPUtil.dip2px(context, 50);
        }
        return pxWeis;
    }

    private void addMoveAni() {

        // The ObjectAnimator.ofFloat overload that takes two properties and a Path exists only
        // from API 21, so on KitKat and older the drops are spent without any animation.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            goToWater();
            return;
        }

        // A second tap while the can is still flying is ignored, so one flight makes only one
        // takeWater call.
        if (objectAnimator != null) {
            if (objectAnimator.isRunning()) {
                return;
            }
        }

        // Both watering views stay unclickable for the whole sequence and are only re-enabled when
        // the can is back.
        click_jiaoshui.setClickable(false);
        num_shuidi.setClickable(false);

        int[] wateringCanLocation = new int[2];

        int[] treeLocation = new int[2];

        //获取点击水滴的位置
        click_jiaoshui.getLocationInWindow(wateringCanLocation);


        //获取浇水起点
        final float viewX = wateringCanLocation[0];
        final float viewY = wateringCanLocation[1];

        farm_tree.getLocationInWindow(treeLocation);

        // checkGrade's offset is subtracted from the window y value, which moves the target upward
        // on screen.
        treeLocation[1] = treeLocation[1] - checkGrade();

        float downX = treeLocation[0];
        float downY = treeLocation[1];

        final float px2X = downX;
        final float px2Y = downY;


        Path path = new Path();
        path.moveTo(wateringCanLocation[0], wateringCanLocation[1]);
        // Quadratic curve from the can to a point 160 dp right of and 17 dp above the tree target,
        // bending through a control point 150 dp right and 133 dp below it.
        path.quadTo(px2X + DPUtil.dip2px(context, 150),
                px2Y + DPUtil.dip2px(context, 133),
                px2X + DPUtil.dip2px(context, 160),
                px2Y - DPUtil.dip2px(context, 17));

        // Any exception thrown while building or starting the animator is swallowed, so goToWater
        // is not reached in that case.
        try {
            objectAnimator = ObjectAnimator.ofFloat(click_jiaoshui, View.X, View.Y, path);
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    click_jiaoshui.setClickable(false);
                    num_shuidi.setClickable(false);
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    int[] script_location = new int[2];
                    click_jiaoshui.getLocationInWindow(script_location);
                    playAnimationWaterDrop(script_location);
                    click_jiaoshui.setClickable(false);
                    num_shuidi.setClickable(false);

                    click_jiaoshui.animate().setDuration(1 * 1000).rotation(-45).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Clickable is set true and then, since animation is never null here,
                            // back to false at once, so the views stay disabled until the return
                            // flight ends.
                            click_jiaoshui.setClickable(true);
                            num_shuidi.setClickable(true);
                            if (null != animation) {
                                click_jiaoshui.setClickable(false);
                                num_shuidi.setClickable(false);
                                click_jiaoshui.animate().setDuration(1 * 1000).rotation(0).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {

                                        Path path1 = new Path();
                                        // The return path starts at the end point of the outgoing
                                        // curve and ends at the saved start, so the can lands
                                        // where it began.
                                        path1.moveTo(px2X + DPUtil.dip2px(context, 160), px2Y - DPUtil.dip2px(context, 17));
                                        path1.lineTo(viewX, viewY);
                                        objectAnimator = ObjectAnimator.ofFloat(click_jiaoshui, View.X, View.Y, path1);
                                        objectAnimator.setDuration(1000);  //animation是一个ObjectAnimation制造返回的路线
                                        objectAnimator.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                goToWater();
                                                click_jiaoshui.setClickable(true);
                                                num_shuidi.setClickable(true);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {
                                            }
                                        });

                                        objectAnimator.start();
                                    }
                                }).start();
                            }
                        }
                    }).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });


            objectAnimator.start();
        } catch (Exception e) {

        }

    }

    /**
     * 播放水滴动画
     */
    public void playAnimationWaterDrop(final int[] start_location) {
        // The sprite is added to the activity's decor view so it can be drawn over the fragment
        // layout, and it is removed when its animation ends.
        final ImageView mImg = new ImageView(activity);
        mImg.setImageResource(R.drawable.icon_water_drop);
        mImg.setScaleType(ImageView.ScaleType.MATRIX);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(mImg);
        //起始坐标，终点坐标
        start_location[0] = (int) (start_location[0] - click_jiaoshui.getWidth() * (0.3));
        start_location[1] = start_location[1] + click_jiaoshui.getHeight() / 2;
        int[] end_location = new int[2];
        end_location[0] = start_location[0];
        // Falls straight down by 67 dp; x does not change.
        end_location[1] = (int) (start_location[1] + DPUtil.dip2px(context, 67));

        Point start_point = new Point(start_location[0], start_location[1]);
        Point end_point = new Point(end_location[0], end_location[1]);
        // The control point equals the start, so the Bézier below reduces to y = start + t² × (end
        // − start), a fall that speeds up like gravity.
        Point controlpoint = new Point(start_location[0], start_location[1]);
        ValueAnimator animator = ValueAnimator.ofObject(new PlantTreeFragment.BizierEvaluator2(controlpoint), start_point, end_point);
        animator.setDuration(1000);
        // The update and end listeners are added right after start, still on the same main-thread
        // pass, before the first frame.
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                mImg.setX(point.x);
                mImg.setY(point.y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.removeView(mImg);
            }
        });
    }

    private void floatCoin(int num, int index) {
        ReportEventWrapper.get().reportEvent("click_Suspension_of_gold");
        // 上限逻辑
        int suspensionCoinMax = GuessRemoteConfigHelper.get().getSuspensionCoinMax();
        int float_coin_suspension_times = SPUtil.getInt("sp_float_coin_suspension_times", 0);
        if (float_coin_suspension_times >= suspensionCoinMax) {
            ToastUtil.show("每天悬浮金币可玩上限28次已满");

            one_coin_group.setClickable(true);
            second_coin_group.setClickable(true);
            third_coin_group.setClickable(true);
            four_coin_group.setClickable(true);
            return;
        }
        // With ads on, the coin is paid after a rewarded video; with ads off, the session fields
        // are filled and the coin is paid at once.
        if (ABFunctionUtils.isShowAdOpen()) {
            showVideo(num, index);
        } else {
            updatRewaVideoBeanNum = num;
            updatRewaVideoBeanCoinIndex = index;
            String tangPunCoinTask = TangPunCoinTaskConfig.getTangPunCoinTask();

            exchangeFloatCoin(updatRewaVideoBeanNum, tangPunCoinTask, updatRewaVideoBeanCoinIndex);
        }
    }

    /**
     * 兑换接口
     */
    private void exchangeFloatCoin(int num, final String uniqueId, final int index) {
        // Pays the coin amount under the given task id. On success it shows the result dialog with
        // a video-doubling offer, stores the task record id for doubling, records the coins,
        // updates the balance, posts the "myPetCoin" refresh and hides the coin.
        RestManager.get().startSubmitTask(activity, uniqueId, num, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {

                if (activity != null && !activity.isFinishing()) {
                    GetGoldCoinsGuaranteedDialog getGoldCoinsGuaranteedDialog = new GetGoldCoinsGuaranteedDialog(activity)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setTitleText("恭喜获得", response.data.coinDelta)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {

                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog guaranteedDialog) {
                                    super.onVideoPlayClosed(guaranteedDialog);
                                    if (guaranteedDialog != null && guaranteedDialog.isShowing()) {
                                        guaranteedDialog.dismiss();
                                    }
                                    // Runs after the doubling video closes; by then the record id
                                    // saved just below is already stored under this key.
                                    exchangeFloatCoinExt(uniqueId, "sp_home_float_double_task_id");
                                }
                            }).setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true);
                    getGoldCoinsGuaranteedDialog.displaySafely(activity);
                }
                // The doubling call reads this id back, so it must be written on every success.
                SPUtil.putString("sp_home_float_double_task_id", response.data.record.id);
                CoinRecordHelper.getsInstance().addNewSuspendedGoldCOINSPunch(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                EventBus.getDefault().post("myPetCoin");
                saveFloatCoinInfo(index);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure restores all coin clicks; codes -7 and -8 show the "today's coins are
                // used up" message, and any other code shows the server message.
                restoreCoinClickable();
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + msg);
                }
            }
        });
    }

    private void exchangeFloatCoinExt(final String uniqueId, String taskKey) {
        String taskId = SPUtil.getString(taskKey, "");
        // Asks the server to multiply the stored task by 2, then shows the extra coins, records
        // them, updates the balance and posts the "myPetCoin" refresh.
        RestManager.get().startMultiplyTask(activity, uniqueId, taskId, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                //上报点
                ReportEventWrapper.get().reportEvent("idiom_answer_double");
                int coinDelta = response.data.coinDelta;
                if (activity != null && !activity.isFinishing()) {
                    GetGoldCoinsGuaranteedDialog getGoldCoinsGuaranteedDialog = new GetGoldCoinsGuaranteedDialog(activity)
                            .setTitleText("恭喜获取", coinDelta)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true);
                    getGoldCoinsGuaranteedDialog.displaySafely(activity);
                }
                CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiomDouble(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                EventBus.getDefault().post("myPetCoin");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + msg);
                }
            }
        });
    }


    private void restoreCoinClickable() {
        // Unbinder.unbind sets the bound views to null, so this check skips the work when a late
        // callback arrives after the view is destroyed.
        if (one_coin_group == null) {
            return;
        }
        one_coin_group.setClickable(true);
        second_coin_group.setClickable(true);
        third_coin_group.setClickable(true);
        four_coin_group.setClickable(true);
    }

    /**
     * Maps coin index 1 to 4 to its group and claimed flag. The running float animation is
     * cancelled and cleared first, because an attached animation can keep drawing the view.
     */
    private void saveFloatCoinInfo(int index) {
        if (index == 1) {
            if (one_coin_group != null) {
                if (one_coin_group.getAnimation() != null) {
                    one_coin_group.getAnimation().cancel();
                    one_coin_group.clearAnimation();
                }
                one_coin_group.setVisibility(View.INVISIBLE);
                SPUtil.putBoolean("sp_first_suspension_receive", true);
            }
        }
        if (index == 2) {
            if (second_coin_group != null) {
                if (second_coin_group.getAnimation() != null) {
                    second_coin_group.getAnimation().cancel();
                    second_coin_group.clearAnimation();
                }
                second_coin_group.setVisibility(View.INVISIBLE);
                SPUtil.putBoolean("sp_second_suspension_receive", true);
            }
        }
        if (index == 3) {
            if (third_coin_group != null) {
                if (third_coin_group.getAnimation() != null) {
                    third_coin_group.getAnimation().cancel();
                    third_coin_group.clearAnimation();
                }
                third_coin_group.setVisibility(View.INVISIBLE);
                SPUtil.putBoolean("sp_third_suspension_receive", true);
            }
        }

        if (index == 4) {
            if (four_coin_group != null) {
                if (four_coin_group.getAnimation() != null) {
                    four_coin_group.getAnimation().cancel();
                    four_coin_group.clearAnimation();
                }
                four_coin_group.setVisibility(View.INVISIBLE);
                SPUtil.putBoolean("sp_four_suspension_receive", true);
            }
        }

        // Runs for any non-negative index: saves the claim time that checkFloatCoin's one-minute
        // reset reads, and adds one to both daily counters, so a counter at 27 becomes 28 and
        // blocks the next tap when the cap is 28.
        if (index >= 0) {
            SPUtil.putLong("sp_last_suspension_coin_time", System.currentTimeMillis());

            int suspensionInt = SPUtil.getInt("sp_float_coin_suspension_times", 0);
            SPUtil.putInt("sp_float_coin_suspension_times", suspensionInt + 1);


            int doubleInt = SPUtil.getInt("sp_float_coin_double_times", 0);
            SPUtil.putInt("sp_float_coin_double_times", doubleInt + 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Position in the session's ad list; showRewarVideo sets it to 0, and it advances when an ad
     * fails to load or reports an error.
     */
    private int index = 0;
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    /**
     * Builds the ad report entry (the unit name depends on whether the reward is water or a coin),
     * then loads the ad at the given position. Ads that do not load are skipped until one loads or
     * the list ends; a loaded ad is shown at once if ready, or else marked pending for
     * onAdReadyOrLoad.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean1, int updatRewaVideoBeanNum, int updatRewaVideoBeanCoinIndex) {
        ReportAdPoint bean = new ReportAdPoint();
        if (updatRewaVideoBeanCoinIndex == -1) {
            bean.ad_unit = "home_page_water";
            bean.ad_unit_name = "首页浇水";
        } else {
            bean.ad_unit = "home_page_float";
            bean.ad_unit_name = "首页悬浮金币";
        }

        UpdatRewaVideoBean.AdListBean adListBean = updatRewaVideoBean1.data.adList.get(index);

        bean.format = adListBean.type;
        bean.ad_id = adListBean.adId;
        bean.platform = adListBean.childPlatform;
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(activity, adListBean, bean, multipleRewardedAdListener);

        if (!platform.loaded) {
            // Uses the field, not the parameter of the same name, so onAdError later continues
            // from this position.
            this.index++;
            if (this.index < updatRewaVideoBean1.data.adList.size()) {
                applyAdvertising(this.index, updatRewaVideoBean1, updatRewaVideoBeanNum, updatRewaVideoBeanCoinIndex);
            }
        } else {
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(activity, platform, multipleRewardedAdListener);
                showAd = false;
            } else {
                showAd = true;
                // The loading toast appears only when the first ad in the list is the one waiting.
                if (this.index == 0) {
                    ToastUtil.show("正在加载广告，请稍后");
                }
            }
        }


    }

    RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.PHRASE_MONEY_30;

    /**
     * Stores the ad list and the reward target in fields, because the listener callbacks have no
     * other way to reach them, then starts the walk from the first ad.
     */
    private void showRewarVideo(final UpdatRewaVideoBean updatRewaVideoBean1, int num, int index) {
        updatRewaVideoBean = updatRewaVideoBean1;
        updatRewaVideoBeanNum = num;
        updatRewaVideoBeanCoinIndex = index;

        this.index = 0;
        applyAdvertising(this.index, updatRewaVideoBean, updatRewaVideoBeanNum, updatRewaVideoBeanCoinIndex);

    }

    private void showVideo(final int num, int index) {
        loadingLocal(num, index);

    }

    /**
     * Asks for the ad list. On success it starts a session; on failure it falls back to
     * RewardVideoManager, which pays the reward as soon as the video is ready and shown, without
     * waiting for a close event.
     */
    private void loadingLocal(int num, int index) {
        MultipleAdUtils.getInstance().loadjiliAdDataReq(activity, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                // A null ad list ends the flow silently, so a coin disabled before this call stays
                // unclickable.
                if (response == null) {
                    return;
                }

                showRewarVideo(response, num, index);
            }

            @Override
            public void onFailed(int code, String msg) {


                RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).loadIfNecessary(context, rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).displayIfReady(activity);
                        if (index == -1) {
                            dropWater();
                        } else {
                            exchangeFloatCoin(num, TangPunCoinTaskConfig.getTangPunCoinTask(), index);
                        }
                    }

                    @Override
                    public void onLoaded() {

                    }
                });
            }
        });
    }

    private String rewardDrop = "";

    private void dropWater() {
        // Requests the video drop reward with the amount from the tree response. Code -8 means the
        // quota is used up: the page reloads, canView is set, and the can's taps only report when
        // the quota renews.
        RestManager.get().takeWater(context, "video_drop", rewardDrop, "", new RestManager.TakeWaterCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

                if (code == -8) {
                    refreshPage();
                    SPUtil.putBoolean("canView", true);
                    num_shuidi.setText("" + shuidi_num1);

                    click_jiaoshui.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike handleTime, hours 8 and 18 get the "renews at 8" message here
                            // instead of re-enabling watering.
                            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                            //8-18点当中,
                            if (currentHour > 8 && currentHour < 18) {
                                //不再浇水
                                ToastUtil.show("次数已满，18点更新");
                            } else {
                                //当天次数已满
                                ToastUtil.show("次数已满，8点更新");
                            }
                        }
                    });

                }

            }

            @Override
            public void onSuccess(TakeWaterReponse response) {
                super.onSuccess(response);

                if (response == null) {
                    return;
                }
                //浇水成功回调
                SPUtil.putBoolean("canView", false);

                FarmTreeNineDialog farmTreeNineDialog = new FarmTreeNineDialog(context, response.data.drop_delta + "");
                farmTreeNineDialog.setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_LUCKYBOX());
                farmTreeNineDialog.displaySafely();

                // Reload so the new drop total decides how the watering views behave.
                refreshPage();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters and unbinds first, so no event or late callback writes into views that are
        // being released.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        // Reset so a rebuilt view starts a new animator; the saved start time keeps the countdown
        // going from where it stood.
        SPUtil.putBoolean("isAnimator", false);
        if (tiyanAnimator != null) {
            tiyanAnimator.cancel();
            tiyanAnimator = null;
        }
        if (handler != null) {
            // Passing null removes every pending runnable and message, including both hide
            // runnables, which would otherwise touch unbound views.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (treeImages != null) {
            treeImages = null;
        }
    }

    /**
     * One tree drawable per grade, indexed 0 to 40; plantTree indexes it directly with the server
     * grade.
     */
    int[] treeImages = {
            R.drawable.farm_tree_l0,
            R.drawable.farm_tree_l1,
            R.drawable.farm_tree_l2,
            R.drawable.farm_tree_l3,
            R.drawable.farm_tree_l4,
            R.drawable.farm_tree_l5,
            R.drawable.farm_tree_l6,
            R.drawable.farm_tree_l7,
            R.drawable.farm_tree_l8,
            R.drawable.farm_tree_l9,
            R.drawable.farm_tree_l10,
            R.drawable.farm_tree_l11,
            R.drawable.farm_tree_l12,
            R.drawable.farm_tree_l13,
            R.drawable.farm_tree_l14,
            R.drawable.farm_tree_l15,
            R.drawable.farm_tree_l16,
            R.drawable.farm_tree_l17,
            R.drawable.farm_tree_l18,
            R.drawable.farm_tree_l19,
            R.drawable.farm_tree_l20,
            R.drawable.farm_tree_l21,
            R.drawable.farm_tree_l22,
            R.drawable.farm_tree_l23,
            R.drawable.farm_tree_l24,
            R.drawable.farm_tree_l25,
            R.drawable.farm_tree_l26,
            R.drawable.farm_tree_l27,
            R.drawable.farm_tree_l28,
            R.drawable.farm_tree_l29,
            R.drawable.farm_tree_l30,
            R.drawable.farm_tree_l31,
            R.drawable.farm_tree_l32,
            R.drawable.farm_tree_l33,
            R.drawable.farm_tree_l34,
            R.drawable.farm_tree_l35,
            R.drawable.farm_tree_l36,
            R.drawable.farm_tree_l37,
            R.drawable.farm_tree_l38,
            R.drawable.farm_tree_l39,
            R.drawable.farm_tree_l40
    };


    /**
     * 广告开关打开时显示相关入口
     */
    private void isShowAdOpen() {
        if (ABFunctionUtils.isShowAdOpen()) {
            iv_howplay.setVisibility(View.VISIBLE);
            farm_im_gua.setVisibility(View.VISIBLE);
            farm_im_chou.setVisibility(View.VISIBLE);
            pet_tixian.setVisibility(View.VISIBLE);
            iv_hongguo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Quadratic Bézier evaluator for Point values with one fixed control point, used by the
     * water-drop sprite.
     */
    public class BizierEvaluator2 implements TypeEvaluator<Point> {

        private Point controllPoint;

        public BizierEvaluator2(Point controllPoint) {
            this.controllPoint = controllPoint;
        }

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            // B(t) = (1−t)²·start + 2t(1−t)·control + t²·end, cut to int. With the control equal
            // to the start, y goes from 1000 to 1200 as 1000 + t²·200, so at t = 0.5 it is 1050.
            int x = (int) ((1 - fraction) * (1 - fraction) * startValue.x + 2 * fraction * (1 - fraction) * controllPoint.x + fraction * fraction * endValue.x);
            int y = (int) ((1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) * controllPoint.y + fraction * fraction * endValue.y);
            return new Point(x, y);
        }
    }
}
