/*
 * Shows a daily checklist of twenty timed items split across four lists, pays a coin reward
 * through RestManager when an item is tapped, and marks the item done only after that reward
 * request succeeds. Tapping an item stores a pending Runnable in mPendingRow and calls mHomeClick,
 * which picks a regular or make-up reward. exchangeFloatCoin or exchangeCardCoin then takes and
 * clears that Runnable, runs it on success together with replaceProNum, and offers a doubling step
 * through exchangeFloatCoinExt. Item states live in four ListDataSave stores and the progress
 * count under the ProNum key; resetDay clears both when the day of month changes. Once progress
 * reaches 20, the box button submits a box reward at most once per day of month.
 */
package com.raldeto.redorchard.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.blankj.utilcode.util.SPStaticUtils;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.about.HomeClockAdapter;
import com.raldeto.redorchard.about.HomeClockFourAdapter;
import com.raldeto.redorchard.about.HomeClockFourBean;
import com.raldeto.redorchard.about.HomeClockOneBean;
import com.raldeto.redorchard.about.HomeClockThreeAdapter;
import com.raldeto.redorchard.about.HomeClockThreeBean;
import com.raldeto.redorchard.about.HomeClockTwoAdapter;
import com.raldeto.redorchard.about.HomeClockTwoBean;
import com.raldeto.redorchard.ui.base.BaseActivity;
import com.raldeto.redorchard.utils.ListDataSave;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.lottery.config.RandomUtils;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.MultiplyTaskResponse;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.manager.TangPunCoinManager;
import com.lorveno.work.app.manager.TangPunCoinTaskConfig;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFourGuaranteedDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsGuaranteedDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import me.bakumon.moneykeeper.utill.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class ClockActivity extends BaseActivity {
    private ImageView home_clock_back;
    private RecyclerView home_clock_one_rv;
    private RecyclerView home_clock_two_rv;
    private RecyclerView home_clock_three_rv;
    private RecyclerView home_clock_four_rv;
    private HomeClockAdapter mHomeClockAdapter;
    private HomeClockTwoAdapter mHomeClockTwoAdapter;
    private HomeClockThreeAdapter mHomeClockThreeAdapter;
    private HomeClockFourAdapter mHomeClockFourAdapter;
    private HomeClockOneBean mHomeClockOneBean;
    private HomeClockTwoBean mHomeClockTwoBean;
    private HomeClockFourBean mHomeClockFourBean;
    private HomeClockThreeBean mHomeClockThreeBean;
    /**
     * Saved done flags for each list, one Boolean per item in the matching label array; a list
     * index equals the adapter position passed to the click listeners.
     */
    private List<Boolean> clockActivity;
    private List<Boolean> clockActivity2;
    private List<Boolean> clockActivity3;
    private List<Boolean> clockActivity4;
    /**
     * Set at the end of initView; each click Runnable reloads its list from storage into these
     * fields before changing it, so the list it writes back is freshly read.
     */
    private List<Boolean> finalClockActivity;
    private List<Boolean> finalClockActivity2;
    private List<Boolean> finalClockActivity3;
    private List<Boolean> finalClockActivity4;
    private RoundCornerProgressBar home_page_top_rb;
    private TextView home_page_top_tv;
    /**
     * ProNum is today's completed item count, shown out of 20 (6 + 3 + 5 + 6 items across the four
     * lists); clockDay is the day of month for a box claim, saved to storage only when the box
     * request succeeds.
     */
    private int ProNum,clockDay;

    /**
     * Label arrays run parallel to the time-range arrays below: item i of mContentTime belongs to
     * mTimeStr[i], and each label array has the same length as its Boolean array so positions line
     * up.
     */
    private String[] mContentTime = {"早起", "上午洗漱", "早餐", "看新闻", "上午护眼", "上午喝水"};
    /**
     * Static because the static resetDay also writes these all-false defaults into storage,
     * through Arrays.asList, when a new day starts.
     */
    private static Boolean[] mContentTimeBoolean = {false, false, false, false, false, false,};
    private String[] mContentTwoTime = {"午餐", "午休", "活动",};
    private static Boolean[] mContentTwoTimeBoolean = {false, false, false,};
    private String[] mContentThreeTime = {"下午喝水", "下午茶", "下午护眼", "上网", "冥想",};
    private static Boolean[] mContentThreeTimeBoolean = {false, false, false, false, false,};
    private String[] mContentFourTime = {"晚餐", "散步", "晚上喝水", "看电视", "晚上洗漱", "睡觉",};
    private static Boolean[] mContentFourTimeBoolean = {false, false, false, false, false, false,};
    /**
     * One ListDataSave per list, each created with the same name as the key it reads and writes;
     * resetDay creates its own instances with the same names and keys.
     */
    ListDataSave dataSave, dataSave2, dataSave3, dataSave4,mSelect_Btn_Str;
    private String[] mTimeStr = {"06:00-07:00", "07:00-07:30", "07:30-08:00", "08:00-9:00", "9:00-10:00", "10:00-11:00"};
    private String[] mTimeTwoStr = {"11:00-12:00", "12:00-13:00", "13:00-14:00"};
    private String[] mTimeThreeStr = {"14:00-15:00", "15:00-16:00", "16:00-16:30", "16:30-17:00", "17:00-18:00"};
    private String[] mTimeFourStr = {"18:00-19:00", "19:00-20:00", "20:00-20:30", "20:30-21:30", "21:30-22:00", "22:00-23:00"};

    /**
     * Position in updatRewaVideoBean.data.adList of the ad entry being tried; advanced on each
     * load failure or ad error.
     */
    private int index;
    /**
     * Ad list response being tried, kept in a field because onAdError in the shared listener
     * continues from it.
     */
    private UpdatRewaVideoBean updatRewaVideoBean;
    /**
     * Result of the once-per-day check made on each box tap; true lets mHomeBoxClick run.
     */
    private Boolean isTrue = true;
    private ImageView home_box;
    /**
     * Local copy of the persisted buka_number counter, which rises on every make-up tap; no code
     * here resets it.
     */
    private int bukaNum = 0;
    /**
     * Marks the tapped item done; set by an adapter click, then taken and cleared by the next
     * submit, so it runs at most once and only after that submit succeeds.
     */
    private Runnable mPendingRow;

    /**
     * Ad last loaded by applyAdvertising; onAdReadyOrLoad shows it if it was not ready at load
     * time.
     */
    private AdPlatform platform;
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * True while a loaded ad waits to become ready; onAdReadyOrLoad shows it then and clears the
     * flag.
     */
    private boolean showAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clock);
        StatusBarUtil.darkMode(this, true);
        // The stores must exist before initView, which reads them to build the four beans.
        dataSave = new ListDataSave(this, "ClockActivity");
        dataSave2 = new ListDataSave(this, "ClockActivity2");
        dataSave3 = new ListDataSave(this, "ClockActivity3");
        dataSave4 = new ListDataSave(this, "ClockActivity4");
        mSelect_Btn_Str = new ListDataSave(this, "Select_Btn_Str");

        // initView reads ProNum before onResume calls resetDay, which then overwrites the shown
        // progress with today's value.
        initView();
        initPreLoad();
        home_clock_back = findViewById(R.id.home_clock_back);
        home_clock_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Starts loading a feed list of 3 ads, a rewarded video and an interstitial, using unit
     * constants that the reward dialogs below also pass to setBottomFLAdUnit, setVideoUnit and
     * setCloseFullFLUnit.
     */
    void initPreLoad() {
        //Feed
        TaurusXAdLoader.loadFeedList(this,
                GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS(),
                3);
        //激励视频
        TaurusXAdLoader.loadRewardedVideo(this,
                GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
        //全屏广告
        TaurusXAdLoader.loadInterstitial(this,
                GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO()
        );
    }

    /**
     * Builds the progress header, loads or seeds each list's saved flags, wires four adapters, and
     * installs the item and box click handlers.
     */
    private void initView() {
        home_page_top_rb = findViewById(R.id.home_page_top_rb);
        home_page_top_tv = findViewById(R.id.home_page_top_tv);
        // A stored -1 is shown as 0 progress.
        ProNum = SPStaticUtils.getInt("ProNum");
        if (ProNum == -1) {
            ProNum = 0;
        }
        home_page_top_tv.setText("今日打卡进度   " + ProNum + "/20");
        home_page_top_rb.setProgress(ProNum);
        // An empty stored list means nothing was saved yet; the all-false defaults are written and
        // then read back, so the field holds what storage returns.
        clockActivity = dataSave.getDataList("ClockActivity");
        if (clockActivity.size() == 0) {
            clockActivity = Arrays.asList(mContentTimeBoolean);
            dataSave.setDataList("ClockActivity", Arrays.asList(mContentTimeBoolean));
            clockActivity = dataSave.getDataList("ClockActivity");
        }
        clockActivity2 = dataSave2.getDataList("ClockActivity2");
        if (clockActivity2.size() == 0) {
            clockActivity2 = Arrays.asList(mContentTwoTimeBoolean);
            dataSave2.setDataList("ClockActivity2", Arrays.asList(mContentTwoTimeBoolean));
            clockActivity2 = dataSave2.getDataList("ClockActivity2");
        }
        clockActivity3 = dataSave3.getDataList("ClockActivity3");
        if (clockActivity3.size() == 0) {
            clockActivity3 = Arrays.asList(mContentThreeTimeBoolean);
            dataSave3.setDataList("ClockActivity3", Arrays.asList(mContentThreeTimeBoolean));
            clockActivity3 = dataSave3.getDataList("ClockActivity3");
        }
        clockActivity4 = dataSave4.getDataList("ClockActivity4");
        if (clockActivity4.size() == 0) {
            clockActivity4 = Arrays.asList(mContentFourTimeBoolean);
            dataSave4.setDataList("ClockActivity4", Arrays.asList(mContentFourTimeBoolean));
            clockActivity4 = dataSave4.getDataList("ClockActivity4");
        }

        // After seeding, each list is normally non-empty, so the else branch with the static array
        // runs only if reading back after the write still returns an empty list.
        if (clockActivity.size() > 0) {
            Boolean[] x;
            // toArray fills an array sized to the list, giving the bean one flag per stored entry.
            x = new Boolean[clockActivity.size()];
            x = clockActivity.toArray(x);
            mHomeClockOneBean = new HomeClockOneBean(mContentTime, mTimeStr, x);
        } else {
            mHomeClockOneBean = new HomeClockOneBean(mContentTime, mTimeStr, mContentTimeBoolean);
        }

        if (clockActivity2.size() > 0) {
            Boolean[] x;
            x = new Boolean[clockActivity2.size()];
            x = clockActivity2.toArray(x);
            mHomeClockTwoBean = new HomeClockTwoBean(mContentTwoTime, mTimeTwoStr, x);
        } else {
            mHomeClockTwoBean = new HomeClockTwoBean(mContentTwoTime, mTimeTwoStr, mContentTwoTimeBoolean);
        }

        if (clockActivity3.size() > 0) {
            Boolean[] x;
            x = new Boolean[clockActivity3.size()];
            x = clockActivity3.toArray(x);
            mHomeClockThreeBean = new HomeClockThreeBean(mContentThreeTime, mTimeThreeStr, x);
        } else {
            mHomeClockThreeBean = new HomeClockThreeBean(mContentThreeTime, mTimeThreeStr, mContentThreeTimeBoolean);
        }

        if (clockActivity4.size() > 0) {
            Boolean[] x;
            x = new Boolean[clockActivity4.size()];
            x = clockActivity4.toArray(x);
            mHomeClockFourBean = new HomeClockFourBean(mContentFourTime, mTimeFourStr, x);
        } else {
            mHomeClockFourBean = new HomeClockFourBean(mContentFourTime, mTimeFourStr, mContentFourTimeBoolean);
        }

        home_clock_one_rv = findViewById(R.id.home_clock_one_rv);
        home_clock_two_rv = findViewById(R.id.home_clock_two_rv);
        home_clock_three_rv = findViewById(R.id.home_clock_three_rv);
        home_clock_four_rv = findViewById(R.id.home_clock_four_rv);
        home_box = findViewById(R.id.home_box);

        // Each RecyclerView gets its own LayoutManager, because one LayoutManager cannot be
        // attached to two views.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(RecyclerView.VERTICAL);

        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(RecyclerView.VERTICAL);

        mHomeClockAdapter = new HomeClockAdapter(this, mHomeClockOneBean);
        mHomeClockTwoAdapter = new HomeClockTwoAdapter(this, mHomeClockTwoBean);
        mHomeClockThreeAdapter = new HomeClockThreeAdapter(this, mHomeClockThreeBean);
        mHomeClockFourAdapter = new HomeClockFourAdapter(this, mHomeClockFourBean);

        home_clock_one_rv.setLayoutManager(linearLayoutManager);
        home_clock_one_rv.setAdapter(mHomeClockAdapter);

        home_clock_two_rv.setLayoutManager(linearLayoutManager2);
        home_clock_two_rv.setAdapter(mHomeClockTwoAdapter);

        home_clock_three_rv.setLayoutManager(linearLayoutManager3);
        home_clock_three_rv.setAdapter(mHomeClockThreeAdapter);

        home_clock_four_rv.setLayoutManager(linearLayoutManager4);
        home_clock_four_rv.setAdapter(mHomeClockFourAdapter);


        finalClockActivity = clockActivity;
        finalClockActivity2 = clockActivity2;
        finalClockActivity3 = clockActivity3;
        finalClockActivity4 = clockActivity4;
        // position is the row index in this list and type selects the reward path in mHomeClick;
        // the new Runnable replaces any still-pending one, such as one waiting on a make-up video.
        mHomeClockAdapter.setClickListener((position, type) -> {
            // The reward request runs asynchronously. The item below is marked done and saved
            // once that request succeeds.
            mPendingRow = () -> {
                finalClockActivity = dataSave.getDataList("ClockActivity");
                // Only this row is set; rows already true stay true, and setIsSelect plus
                // notifyDataSetChanged redraw the list from the saved flags.
                finalClockActivity.set(position, true);
                mHomeClockOneBean.setIsSelect(finalClockActivity);
                dataSave.setDataList("ClockActivity", finalClockActivity);
                mHomeClockAdapter.notifyDataSetChanged();
            };
            mHomeClick(type);
        });

        mHomeClockTwoAdapter.setClickListener((position, type) -> {
            mPendingRow = () -> {
                finalClockActivity2 = dataSave2.getDataList("ClockActivity2");
                finalClockActivity2.set(position, true);
                mHomeClockTwoBean.setIsSelect(finalClockActivity2);
                dataSave2.setDataList("ClockActivity2", finalClockActivity2);
                mHomeClockTwoAdapter.notifyDataSetChanged();
            };
            mHomeClick(type);
        });

        mHomeClockThreeAdapter.setClickListener((position, type) -> {
            mPendingRow = () -> {
                finalClockActivity3 = dataSave3.getDataList("ClockActivity3");
                finalClockActivity3.set(position, true);
                mHomeClockThreeBean.setIsSelect(finalClockActivity3);
                dataSave3.setDataList("ClockActivity3", finalClockActivity3);
                mHomeClockThreeAdapter.notifyDataSetChanged();
            };
            mHomeClick(type);
        });

        mHomeClockFourAdapter.setClickListener((position, type) -> {
            mPendingRow = () -> {
                finalClockActivity4 = dataSave4.getDataList("ClockActivity4");
                finalClockActivity4.set(position, true);
                mHomeClockFourBean.setIsSelect(finalClockActivity4);
                dataSave4.setDataList("ClockActivity4", finalClockActivity4);
                mHomeClockFourAdapter.notifyDataSetChanged();
            };
            mHomeClick(type);
        });

        // 打卡开宝箱
        home_box.setOnClickListener(v -> {
            // The box opens only when progress is exactly 20, meaning every item in the four
            // lists; taps at any other count do nothing.
            if (ProNum == 20) {
                Calendar cal = Calendar.getInstance();
                clockDay = SPStaticUtils.getInt("ClockDay");
                // Only the day of month is compared with ClockDay: after a claim on the 5th, taps
                // while the day of month is 5 show the already-claimed toast, and on the 6th
                // clockDay becomes 6 and the request is sent.
                int clockday = cal.get(Calendar.DAY_OF_MONTH);
                if (clockDay == clockday) {
                    isTrue = false;
                } else {
                    isTrue = true;
                    clockDay = clockday;
                }
                // ClockDay is written only when the box request succeeds, so a failed request can
                // be retried the same day.
                if (isTrue) {
                    mHomeBoxClick();
                } else {
                    ToastUtil.show("已领取今日金币奖励");
                }
            }
        });
    }

    /**
     * Submits the box task with the configured minimum box coin count as the amount.
     */
    private void mHomeBoxClick() {
        int minClockInBoxCoinNum = TangPunCoinManager.getClockInBoxMinCoin();
        String clockInBoxCoinTask = TangPunCoinTaskConfig.getClockInBoxCoinTask();
        exchangeBoxCoin(this, minClockInBoxCoinNum, clockInBoxCoinTask);
    }

    /**
     * Same submit-then-dialog flow as exchangeFloatCoin, but it changes neither ProNum nor any
     * row.
     */
    private void exchangeBoxCoin(Context context, int minCoinNum, String task_id) {
        RestManager.get().startSubmitTask(this, task_id, minCoinNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                isTrue = false;
                SPStaticUtils.put("ClockDay", clockDay);
                // exchangeFloatCoinExt reads this saved record id back to double the box reward.
                SPUtil.putString("sp_open_box_task_id", response.data.record.id);
                CoinRecordHelper.getsInstance().addOpenBoxCoinRecord(minCoinNum);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                // The dialog is shown on the context cast to Activity, so the caller must pass an
                // Activity; mHomeBoxClick passes this ClockActivity.
                if (context != null) {
                    new GetGoldCoinsGuaranteedDialog(context)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setTitleText("恭喜获得", minCoinNum)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    dialog.dismiss();
                                    // Closing the doubling video requests the 2x multiplier for
                                    // the box record saved above.
                                    exchangeFloatCoinExt(context, task_id, "sp_open_box_task_id");
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) context);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Codes -7 and -8 get one fixed message; any other code shows the failure text
                // with the server message appended.
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + msg);
                }
            }
        });
    }

    /**
     * Coin amount and task id kept for the make-up video path, where exchangeCardCoin is called
     * later from ad or ad-list callbacks instead of right away.
     */
    private int buka_num1;
    private String buka_num2;

    /**
     * type "1" is a regular clock-in paid between the clock-in min and max; any other value is a
     * make-up paid between the card min and max, and after more than five make-ups some of them go
     * through a rewarded video first.
     */
    private void mHomeClick(String type) {
        int minClockInCoinNum = TangPunCoinManager.getClockInMinCoin();
        int maxClockInCoinNum = TangPunCoinManager.getClockInMaxCoin();
        int minClockInCardCoinNum = TangPunCoinManager.getClockInCardMinCoin();
        int maxClockInCardCoinNum = TangPunCoinManager.getClockInCardMaxCoin();
        if ("1".equals(type)) {
            int coinNum = RandomUtils.randomBetween(minClockInCoinNum, maxClockInCoinNum);
            String taskId = TangPunCoinTaskConfig.getClockInCoinTask();
            exchangeFloatCoin(this, coinNum, taskId);
        } else {
            // The counter is saved before the check, so the sixth make-up tap overall is the first
            // that can need a video; for example, a stored 5 becomes 6, and 6 > 5.
            bukaNum = SPUtil.getInt("buka_number", 0);
            bukaNum++;
            SPUtil.putInt("buka_number", bukaNum);
            if (bukaNum > 5) {
                Random random = new Random();
                int randomPercent = random.nextInt(100);
                // nextInt(100) gives 0 to 99; values 30 to 99 (70 of 100) pay directly, and values
                // 0 to 29 (30 of 100) go through the video path.
                if (randomPercent > 29) {
                    int coinNum = RandomUtils.randomBetween(
                            minClockInCardCoinNum, maxClockInCardCoinNum);
                    String taskId = TangPunCoinTaskConfig.getClockInCardCoinTask();
                    exchangeCardCoin(this, coinNum, taskId);
                } else {
                    // The amount is drawn now, before any ad plays, so the same value is paid
                    // whichever callback later submits it.
                    buka_num1 = RandomUtils.randomBetween(
                            minClockInCardCoinNum, maxClockInCardCoinNum);
                    buka_num2 = TangPunCoinTaskConfig.getClockInCardCoinTask();
                    showRewardVideo();
                }
            } else {
                int coinNum = RandomUtils.randomBetween(
                        minClockInCardCoinNum, maxClockInCardCoinNum);
                String taskId = TangPunCoinTaskConfig.getClockInCardCoinTask();
                exchangeCardCoin(this, coinNum, taskId);
            }
        }
    }

    /**
     * Scene passed to RewardVideoManager only in the fallback used when the ad list request fails.
     */
    RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.PHRASE_MONEY_30;
    private void showRewardVideo() {
        loadingLocal();
    }


    /**
     * 显示激励视频广告
     *
     * @param updatRewaVideoBean
     */
    private void showVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        // Starts from the first ad entry and keeps the response so onAdError can continue from it.
        index = 0;
        this.updatRewaVideoBean = updatRewaVideoBean;
        applyAdvertising(index, updatRewaVideoBean);
    }

    /**
     * Tries the ad list entries in order: an entry that fails to load moves on at once, a loaded
     * and ready one is shown, and a loaded but not-ready one shows a toast and waits for
     * onAdReadyOrLoad.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        // For example, with two entries that both fail, index reaches 2, equal to the size, and
        // the reward is submitted once; an index beyond the size returns without submitting.
        if (index >= updatRewaVideoBean.data.adList.size()) {
            // Once every entry has failed, the make-up reward is submitted without a video.
            if (index == updatRewaVideoBean.data.adList.size()) {
                exchangeCardCoin(this, buka_num1, buka_num2);
            }
            return;
        }
        // Report fields come from the entry at index, with a fixed unit id and name for this
        // make-up video.
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "clock_repair_random_video";
        reportAdPoint.ad_unit_name = "补卡激励视频";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(index).type;
        reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(index).adId;
        reportAdPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;

        // The same listener is passed for every entry, so its callbacks act on whichever ad
        // platform holds at that moment.
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(this, updatRewaVideoBean.data.adList.get(index), reportAdPoint, multipleRewardedAdListener);
        // The recursion advances the field index, so a later onAdError continues after the skipped
        // entry.
        if (!platform.loaded) {
            this.index++;
            applyAdvertising(this.index,updatRewaVideoBean);
        } else {
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(this, platform, multipleRewardedAdListener);
                showAd = false;
            } else {
                showAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        }
    }

    /**
     * Requests the ad list and hands a non-null result to showVideo.
     */
    private void loadingLocal() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq(this, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                // A null ad list submits the make-up reward without a video.
                if (updatRewaVideoBean == null) {
                    exchangeCardCoin(ClockActivity.this, buka_num1, buka_num2);
                    return;
                }
                showVideo(updatRewaVideoBean);
            }

            @Override
            public void onFailed(int code, String msg) {
                // If the ad list request fails, the make-up reward is submitted and a single video
                // from RewardVideoManager is loaded and shown as soon as it is ready.
                exchangeCardCoin(ClockActivity.this, buka_num1, buka_num2);
                // The listener ties no reward call to this video; the make-up reward was already
                // submitted on the line above.
                RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).loadIfNecessary(ClockActivity.this, rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onReady() {
                        RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).displayIfReady(ClockActivity.this);
                    }
                });
            }
        });
    }

    /**
     * One listener shared by every ad entry that applyAdvertising tries.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdShow(String unitId) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClick(String unitId) {

        }

        // Closing the ad pays the make-up reward; onAdFinish is empty, so the payout does not wait
        // for a finish event.
        @Override
        public void onAdClose(String unitId, String jsonStr) {
            exchangeCardCoin(ClockActivity.this, buka_num1, buka_num2);
        }

        @Override
        public void onAdFinish(String unitId, String type, String jsonStr) {

        }

        // Moves to the next entry; after the last one, applyAdvertising submits the reward without
        // a video.
        @Override
        public void onAdError(String unitId) {
            index++;
            applyAdvertising(index,updatRewaVideoBean);
        }

        // Shows a waiting ad only if applyAdvertising flagged it and it is now ready; the flag is
        // cleared either way, so one ready event shows it at most once.
        @Override
        public void onAdReadyOrLoad() {
            if (showAd && MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(ClockActivity.this, platform, multipleRewardedAdListener);
            }
            showAd = false;
        }
    };


    /**
     * Runs after onCreate and on each return to the screen, so the header and ProNum take
     * resetDay's result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int pro_num = resetDay(this);
        ProNum = pro_num;
        home_page_top_rb.setProgress(pro_num);
        home_page_top_tv.setText("今日打卡进度   " + pro_num + "/20");
    }

    /**
     * 新的一天重置进度和打卡状态 (打卡标签页 ClockFragment 也用), 返回今日进度
     */
    static int resetDay(Context context) {
        // currentDay_num holds the day of month of the last reset; when it differs from today, the
        // progress, the button selection list and all four item lists are reset to zero and
        // all-false.
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int currentNum = SPStaticUtils.getInt("currentDay_num");
        int pro_num = SPStaticUtils.getInt("ProNum");
        if (pro_num == -1) {
            pro_num = 0;
        }
        // For example, a stored 14 with today the 15th: 15 is saved, ProNum is saved as 0, and 0
        // is returned; on a matching day the stored progress is returned unchanged.
        if (currentDay != currentNum) {
            // 重置
            SPStaticUtils.put("currentDay_num", currentDay);
            //进度重置
            SPStaticUtils.put("ProNum", 0);
            //重置当天按钮选中状态
            new ListDataSave(context, "Select_Btn_Str").setDataList("Select_Btn_Str", null);
            //打卡时间重置
            //早上
            new ListDataSave(context, "ClockActivity").setDataList("ClockActivity", Arrays.asList(mContentTimeBoolean));
            // 中午
            new ListDataSave(context, "ClockActivity2").setDataList("ClockActivity2", Arrays.asList(mContentTwoTimeBoolean));
            //下午
            new ListDataSave(context, "ClockActivity3").setDataList("ClockActivity3", Arrays.asList(mContentThreeTimeBoolean));
            //晚上
            new ListDataSave(context, "ClockActivity4").setDataList("ClockActivity4", Arrays.asList(mContentFourTimeBoolean));
            pro_num = 0;
        }
        return pro_num;
    }

    /**
     * Pays a make-up reward. mPendingRow is taken and cleared before the request, so a later tap's
     * Runnable is not run by this request; on success, progress rises, the row is marked and
     * doubling is offered.
     */
    private void exchangeCardCoin(Context context, int minCoinNum, String task_id) {
        final Runnable row = mPendingRow;
        mPendingRow = null;
        RestManager.get().startSubmitTask(context, task_id, minCoinNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                // Sets the First_ClockActivity flag and posts that same string on the default
                // EventBus, so subscribers to String events receive it.
                SPUtil.putBoolean("First_ClockActivity", true);
                EventBus.getDefault().post("First_ClockActivity");
                // replaceProNum runs before the row Runnable, so progress rises once for each
                // successful submit.
                replaceProNum();
                if (row != null) row.run();
                SPUtil.putString("sp_fill_crad_task_id", response.data.record.id);
                CoinRecordHelper.getsInstance().addSupplementaryCardSupplementaryModule(minCoinNum);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                if (context != null) {
                    new GetGoldCoinsFourGuaranteedDialog(context)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS())
                            .setTitleText("恭喜获得", minCoinNum)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsFourGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    dialog.dismiss();
                                    // Doubling uses the record id saved under sp_fill_crad_task_id
                                    // a few lines above.
                                    exchangeFloatCoinExt(context, task_id, "sp_fill_crad_task_id");
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) context);
                }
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

    /**
     * Requests a 2x multiplier for the record whose id an earlier submit saved under spKey; if
     * nothing was saved, an empty id is sent.
     */
    private void exchangeFloatCoinExt(Context context, String task_id, String spKey) {
        String id = SPUtil.getString(spKey, "");
        RestManager.get().startMultiplyTask(this, task_id, id, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                ReportEventWrapper.get().reportEvent("idiom_answer_double");
                // coinDelta from the response is the amount the dialog shows and the amount
                // recorded.
                int minCoinNum = response.data.coinDelta;
                if (context != null) {
                    new GetGoldCoinsGuaranteedDialog(context)
                            .setTitleText("恭喜获取", minCoinNum)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) context);
                }
                CoinRecordHelper.getsInstance().addNewCoinRecordFromGuessIdiomDouble(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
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

    /**
     * Pays a regular clock-in with the same flow as exchangeCardCoin, but without the
     * first-clock-in flag and event, and with the record id saved under sp_open_crad_task_id for
     * doubling.
     */
    private void exchangeFloatCoin(Context context, int minCoinNum, String task_id) {
        final Runnable row = mPendingRow;
        mPendingRow = null;
        RestManager.get().startSubmitTask(this, task_id, minCoinNum, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                replaceProNum();
                if (row != null) row.run();
                SPUtil.putString("sp_open_crad_task_id", response.data.record.id);
                CoinRecordHelper.getsInstance().addReplacementCardPunchModule(minCoinNum);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);
                if (context != null) {
                    new GetGoldCoinsFourGuaranteedDialog(context)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS())
                            .setTitleText("恭喜获得", minCoinNum)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsFourGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    dialog.dismiss();
                                    exchangeFloatCoinExt(context, task_id, "sp_open_crad_task_id");
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) context);
                }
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

    /**
     * Raises the in-memory count, redraws the header and saves it; for example, 19 becomes 20,
     * which unlocks the box handler.
     */
    private void replaceProNum(){
        if (ProNum == -1) {
            ProNum = ProNum + 2;
        } else {
            ProNum++;
        }
        home_page_top_rb.setProgress(ProNum);
        SPStaticUtils.put("ProNum", ProNum);
        home_page_top_tv.setText("今日打卡进度   " + ProNum + "/20");
    }
}
