/*
 * Shows a daily check-in list of twenty timed activities across four lists, and pays coins for
 * each check-in through server task submissions. Each list keeps its done flags in its own store.
 * A row click stores the row update in mPendingRow and calls mHomeClick, which picks either a
 * regular or a make-up coin task. exchangeFloatCoin or exchangeCardCoin takes that update and runs
 * it only when the server accepts, so a row is marked done and the progress count rises only on
 * success. Some make-up clicks first go through a rewarded-video chain that ends in
 * exchangeCardCoin, and at 20 of 20 a box pays a once-per-day bonus.
 */
package com.raldeto.redorchard.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.fragment._BaseFragment;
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

/**
 * Each list's labels, time ranges and done flags sit in three parallel arrays, where index k of
 * each describes one row, so the three arrays of a list must keep the same length.
 */
public class ClockFragment extends _BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView, so it is only usable after that call.
     */
    @BindView(R.id.home_page_top_rb)
    RoundCornerProgressBar home_page_top_rb;
    @BindView(R.id.home_page_top_tv)
    TextView home_page_top_tv;
    /**
     * Both are looked up through the host activity rather than this fragment's own view.
     */
    private ImageView home_clock_back, home_box;
    /**
     * Day of month (1-31) from the latest box tap; it is persisted under "ClockDay" only after the
     * box submission succeeds.
     */
    private int clockDay;

    /**
     * Six first-list labels, matched by index to mTimeStr and mContentTimeBoolean.
     */
    private String[] mContentTime = new String[]{"早起", "上午洗漱", "早餐", "看新闻", "上午护眼", "上午喝水"};
    private String[] mContentTwoTime = new String[]{"午餐", "午休", "活动"};
    /**
     * All-false flags that seed a list's store the first time it is read back empty.
     */
    private Boolean[] mContentTimeBoolean = new Boolean[]{false, false, false, false, false, false};
    private Boolean[] mContentTwoTimeBoolean = new Boolean[]{false, false, false};
    private Boolean[] mContentThreeTimeBoolean = new Boolean[]{false, false, false, false, false};
    private Boolean[] mContentFourTimeBoolean = new Boolean[]{false, false, false, false, false, false};
    private String[] mContentThreeTime = new String[]{"下午喝水", "下午茶", "下午护眼", "上网", "冥想"};
    private String[] mContentFourTime = new String[]{"晚餐", "散步", "晚上喝水", "看电视", "晚上洗漱", "睡觉"};

    /**
     * Within this class the ranges are only handed to the beans; nothing here compares them with
     * the current time.
     */
    private String[] mTimeStr = new String[]{"06:00-07:00", "07:00-07:30", "07:30-08:00", "08:00-9:00", "9:00-10:00", "10:00-11:00"};
    /**
     * The trailing comma adds no element, so this array still has three entries to match
     * mContentTwoTime.
     */
    private String[] mTimeTwoStr = new String[]{"11:00-12:00", "12:00-13:00", "13:00-14:00",};

    private String[] mTimeThreeStr = new String[]{"14:00-15:00", "15:00-16:00", "16:00-16:30", "16:30-17:00", "17:00-18:00"};
    private String[] mTimeFourStr = new String[]{"18:00-19:00", "19:00-20:00", "20:00-20:30", "20:30-21:30", "21:30-22:00", "22:00-23:00"};

    /**
     * Found with getActivity().findViewById in initView, which needs the inflated layout attached
     * to the activity first.
     */
    private RecyclerView home_clock_one_rv, home_clock_two_rv, home_clock_three_rv, home_clock_four_rv;
    private HomeClockAdapter mHomeClockAdapter;
    private HomeClockOneBean mHomeClockOneBean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it itself.
        View view = inflater.inflate(R.layout.act_clock, container, false);
        // Must run before initView, which writes to the bound progress bar and text.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StatusBarUtil.darkMode(getActivity(), true);
        // Each list gets its own store, read and written under the same name as its key.
        dataSave = new ListDataSave(getActivity(), "ClockActivity");
        dataSave2 = new ListDataSave(getActivity(), "ClockActivity2");
        dataSave3 = new ListDataSave(getActivity(), "ClockActivity3");
        dataSave4 = new ListDataSave(getActivity(), "ClockActivity4");
        mSelect_Btn_Str = new ListDataSave(getActivity(), "Select_Btn_Str");
        // Runs before initView reads ProNum and the stored lists, so anything it changes is
        // already visible to them.
        ClockActivity.resetDay(getActivity());
        initView();
        initPreLoad();
        // Looked up only after initView, and only to hide it in this screen.
        home_clock_back = getActivity().findViewById(R.id.home_clock_back);
        home_clock_back.setVisibility(View.GONE);
    }

    /**
     * Requests the feed, doubling-video and close-interstitial units ahead of time; these are the
     * same units later passed to the award dialogs.
     */
    void initPreLoad() {
        TaurusXAdLoader.loadFeedList(getContext(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS(), 3);
        TaurusXAdLoader.loadRewardedVideo(getContext(), GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
        TaurusXAdLoader.loadInterstitial(getContext(), GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO());
    }

    /**
     * Adapters and beans are built once in initView, and the row click handlers update the beans
     * in place.
     */
    private HomeClockFourAdapter mHomeClockFourAdapter;
    private HomeClockThreeAdapter mHomeClockThreeAdapter;
    private HomeClockTwoAdapter mHomeClockTwoAdapter;
    private HomeClockTwoBean mHomeClockTwoBean;
    private HomeClockThreeBean mHomeClockThreeBean;
    private HomeClockFourBean mHomeClockFourBean;

    /**
     * One store per list, plus one for selection state that nothing in this class reads or writes.
     */
    ListDataSave dataSave;
    ListDataSave dataSave2;
    ListDataSave dataSave3;
    ListDataSave dataSave4;
    ListDataSave mSelect_Btn_Str;

    /**
     * Count of successful check-ins today, shown as ProNum/20 and persisted under "ProNum"; the
     * box only pays when it is exactly 20.
     */
    private int ProNum;

    private void initView() {

        // SPStaticUtils.getInt returns -1 for a missing key, so -1 means nothing was stored yet
        // and the count is shown as 0.
        ProNum = SPStaticUtils.getInt("ProNum");
        if (ProNum == -1) {
            ProNum = 0;
            home_page_top_tv.setText("今日打卡进度   " + ProNum + "/20");
        } else {
            home_page_top_tv.setText("今日打卡进度   " + ProNum + "/20");
        }
        home_page_top_rb.setProgress(ProNum);


        // An empty list means this store has never been written.
        clockActivity = dataSave.getDataList("ClockActivity");//读取历史数据
        if (clockActivity.size() == 0) {
            clockActivity = Arrays.asList(mContentTimeBoolean);
            // The defaults are written and then read back, so the working list is the one the
            // store returns rather than a fixed-size Arrays.asList view of the default array.
            dataSave.setDataList("ClockActivity", Arrays.asList(mContentTimeBoolean));//保存历史数据
            clockActivity = dataSave.getDataList("ClockActivity");//读取历史数据
        }

        clockActivity2 = dataSave2.getDataList("ClockActivity2");//读取历史数据
        if (clockActivity2.size() == 0) {
            clockActivity2 = Arrays.asList(mContentTwoTimeBoolean);
            dataSave2.setDataList("ClockActivity2", Arrays.asList(mContentTwoTimeBoolean));//保存历史数据
            clockActivity2 = dataSave2.getDataList("ClockActivity2");//读取历史数据
        }

        clockActivity3 = dataSave3.getDataList("ClockActivity3");//读取历史数据
        if (clockActivity3.size() == 0) {
            clockActivity3 = Arrays.asList(mContentThreeTimeBoolean);
            dataSave3.setDataList("ClockActivity3", Arrays.asList(mContentThreeTimeBoolean));//保存历史数据
            clockActivity3 = dataSave3.getDataList("ClockActivity3");//读取历史数据
        }

        clockActivity4 = dataSave4.getDataList("ClockActivity4");//读取历史数据
        if (clockActivity4.size() == 0) {
            clockActivity4 = Arrays.asList(mContentFourTimeBoolean);
            dataSave4.setDataList("ClockActivity4", Arrays.asList(mContentFourTimeBoolean));//保存历史数据
            clockActivity4 = dataSave4.getDataList("ClockActivity4");//读取历史数据
        }

        // The else branch is reached only if the store is still empty after the write above, and
        // then the default flags are used.
        if (clockActivity.size() > 0) {
            // toArray copies the flags into a new array, so the bean does not share storage with
            // clockActivity.
            Boolean[] test = clockActivity.toArray(new Boolean[clockActivity.size()]);
            mHomeClockOneBean = new HomeClockOneBean(mContentTime, mTimeStr, test);
        } else {
            mHomeClockOneBean = new HomeClockOneBean(mContentTime, mTimeStr, mContentTimeBoolean);
        }

        if (clockActivity2.size() > 0) {
            Boolean[] test = clockActivity2.toArray(new Boolean[clockActivity2.size()]);
            mHomeClockTwoBean = new HomeClockTwoBean(mContentTwoTime, mTimeTwoStr, test);
        } else {
            mHomeClockTwoBean = new HomeClockTwoBean(mContentTwoTime, mTimeTwoStr, mContentTwoTimeBoolean);
        }

        if (clockActivity3.size() > 0) {
            Boolean[] test = clockActivity3.toArray(new Boolean[clockActivity3.size()]);
            mHomeClockThreeBean = new HomeClockThreeBean(mContentThreeTime, mTimeThreeStr, test);
        } else {
            mHomeClockThreeBean = new HomeClockThreeBean(mContentThreeTime, mTimeThreeStr, mContentThreeTimeBoolean);
        }

        if (clockActivity4.size() > 0) {
            Boolean[] test = clockActivity4.toArray(new Boolean[clockActivity4.size()]);
            mHomeClockFourBean = new HomeClockFourBean(mContentFourTime, mTimeFourStr, test);
        } else {
            mHomeClockFourBean = new HomeClockFourBean(mContentFourTime, mTimeFourStr, mContentFourTimeBoolean);
        }

        // These views belong to the activity's layout, so they must exist there by the time
        // onActivityCreated runs.
        home_clock_one_rv = getActivity().findViewById(R.id.home_clock_one_rv);
        home_clock_two_rv = getActivity().findViewById(R.id.home_clock_two_rv);
        home_clock_three_rv = getActivity().findViewById(R.id.home_clock_three_rv);
        home_clock_four_rv = getActivity().findViewById(R.id.home_clock_four_rv);

        home_box = getActivity().findViewById(R.id.home_box);

        // Each RecyclerView needs its own LayoutManager, because a manager cannot be attached to
        // two RecyclerViews at once.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager manager3 = new LinearLayoutManager(getContext());
        manager3.setOrientation(LinearLayoutManager.VERTICAL);

        mHomeClockAdapter = new HomeClockAdapter(getContext(), mHomeClockOneBean);
        mHomeClockTwoAdapter = new HomeClockTwoAdapter(getContext(), mHomeClockTwoBean);
        mHomeClockThreeAdapter = new HomeClockThreeAdapter(getContext(), mHomeClockThreeBean);
        mHomeClockFourAdapter = new HomeClockFourAdapter(getContext(), mHomeClockFourBean);

        home_clock_one_rv.setLayoutManager(manager);
        home_clock_one_rv.setAdapter(mHomeClockAdapter);

        home_clock_two_rv.setLayoutManager(manager1);
        home_clock_two_rv.setAdapter(mHomeClockTwoAdapter);

        home_clock_three_rv.setLayoutManager(manager2);
        home_clock_three_rv.setAdapter(mHomeClockThreeAdapter);

        home_clock_four_rv.setLayoutManager(manager3);
        home_clock_four_rv.setAdapter(mHomeClockFourAdapter);

        // These are only the starting references; each row update below replaces them with a fresh
        // read from the store.
        finalClockActivity = clockActivity;
        finalClockActivity2 = clockActivity2;
        finalClockActivity3 = clockActivity3;
        finalClockActivity4 = clockActivity4;

        // The click passes the row position and a code, where "1" selects the regular task and any
        // other value the make-up task. The row update waits in mPendingRow and runs only after a
        // submission succeeds. Only one update is held, so a second click before a submission
        // starts replaces the first.
        mHomeClockAdapter.setClickListener((position, str) -> {
            mPendingRow = () -> {
                // The list is re-read from the store so the new flag is added to what is stored
                // now, not to a copy taken at startup.
                finalClockActivity = dataSave.getDataList("ClockActivity");
                finalClockActivity.set(position, true);
                mHomeClockOneBean.setIsSelect(finalClockActivity);

                dataSave.setDataList("ClockActivity", finalClockActivity);
                // Redraws the whole list, because the bean's flag list was replaced.
                mHomeClockAdapter.notifyDataSetChanged();
            };
            mHomeClick(str);
        });

        // Same deferred pattern as the first list, but kept in its own store and key.
        mHomeClockTwoAdapter.setClickListener((position, str) -> {
            mPendingRow = () -> {
                finalClockActivity2 = dataSave2.getDataList("ClockActivity2");

                finalClockActivity2.set(position, true);
                mHomeClockTwoBean.setIsSelect(finalClockActivity2);
                dataSave2.setDataList("ClockActivity2", finalClockActivity2);

                mHomeClockTwoAdapter.notifyDataSetChanged();
            };
            mHomeClick(str);
        });

        // Third list, same deferred pattern with its own store.
        mHomeClockThreeAdapter.setClickListener((position, str) -> {
            mPendingRow = () -> {
                finalClockActivity3 = dataSave3.getDataList("ClockActivity3");

                finalClockActivity3.set(position, true);
                mHomeClockThreeBean.setIsSelect(finalClockActivity3);
                dataSave3.setDataList("ClockActivity3", finalClockActivity3);

                mHomeClockThreeAdapter.notifyDataSetChanged();
            };
            mHomeClick(str);
        });

        // Fourth list, same deferred pattern with its own store.
        mHomeClockFourAdapter.setClickListener((position, str) -> {
            mPendingRow = () -> {
                finalClockActivity4 = dataSave4.getDataList("ClockActivity4");

                finalClockActivity4.set(position, true);
                mHomeClockFourBean.setIsSelect(finalClockActivity4);
                dataSave4.setDataList("ClockActivity4", finalClockActivity4);

                mHomeClockFourAdapter.notifyDataSetChanged();
            };
            mHomeClick(str);
        });

        // Taps are ignored silently unless exactly 20 check-ins have succeeded.
        home_box.setOnClickListener((v) -> {
            if (ProNum == 20) {
                Calendar now = Calendar.getInstance();
                // A never-stored value reads as -1, which never matches a day, so the first claim
                // goes through. Example: if 15 is stored, a tap on the 15th shows the "already
                // claimed" toast and a tap on the 16th sends the request.
                clockDay = SPStaticUtils.getInt("ClockDay");
                int day = now.get(Calendar.DATE);

                if (clockDay == day) {
                    // The result of this comparison, kept in the shared isTrue field, decides the
                    // branch below.
                    isTrue = false;
                } else {
                    clockDay = day;
                    isTrue = true;
                }

                // Only the day of month (1-31) is stored and compared, not month or year. It is
                // written once the box request succeeds.

                if (isTrue) {
                    mHomeBoxClick();
                } else {
                    ToastUtil.show("已领取今日金币奖励");
                }

            }
        });


    }

    /**
     * Adds nothing to the base behaviour; the list and progress are loaded only once, in
     * onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The ad source most recently returned by loadjiliAd; the shared listener reads it to show the
     * video once it is ready.
     */
    private AdPlatform platform;

    /**
     * Submits the box task with a fixed coin amount. On success it saves the day and stores the
     * record id under "sp_open_box_task_id", which the doubling request later sends as its token.
     */
    private void exchangeBoxCoin(Context context, int taskCoin, final String taskId) {
        RestManager.get().startSubmitTask(getContext(), taskId, taskCoin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                isTrue = false;
                // From here on, taps on the same day of month get the toast instead of a request.
                SPStaticUtils.put("ClockDay", clockDay);//当前是 1-31 日
                // This id is what exchangeFloatCoinExt reads back when the user chooses to double
                // the coins.
                SPUtil.putString("sp_open_box_task_id", response.data.record.id);
                CoinRecordHelper.getsInstance().addOpenBoxCoinRecord(taskCoin);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                // getContext() is null once the fragment is detached; the dialog is then skipped,
                // but the coin record and balance above are already updated.
                final Context realContext = context;
                if (realContext != null) {
                    new GetGoldCoinsGuaranteedDialog(realContext)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setTitleText("恭喜获得", taskCoin)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsGuaranteedDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    // The dialog is dismissed before the doubling request, so its
                                    // result dialog is not stacked on top of this one.
                                    dialog.dismiss();
                                    exchangeFloatCoinExt(realContext, taskId, "sp_open_box_task_id");
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) realContext);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Codes -7 and -8 share the "today's coins are used up" toast, and any other code
                // shows the server message.
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + msg);
                }
            }
        });
    }

    /**
     * The box always pays the configured minimum coin amount; unlike the check-ins, no random
     * range is used.
     */
    private void mHomeBoxClick() {//宝箱金币点击事件
        int taskCoin = TangPunCoinManager.getClockInBoxMinCoin();
        exchangeBoxCoin(getContext(), taskCoin, TangPunCoinTaskConfig.getClockInBoxCoinTask());
    }

    /**
     * Set by each box tap from the day comparison, and set to false after a successful claim.
     */
    private Boolean isTrue = true;
    /**
     * clockActivity* hold the flags read at startup, while finalClockActivity* hold the lists
     * written by the latest row update.
     */
    private List<Boolean> clockActivity, finalClockActivity;
    private List<Boolean> clockActivity2, finalClockActivity2;
    private List<Boolean> clockActivity3, finalClockActivity3;
    private List<Boolean> clockActivity4, finalClockActivity4;

    /**
     * Running count of make-up check-ins mirrored from "buka_number"; this class only ever
     * increments it.
     */
    private int bukaNum = 0;
    /**
     * The row update waiting for a successful submission, and null when none is waiting.
     */
    private Runnable mPendingRow;

    /**
     * The make-up count is incremented and saved before any branch is chosen. Example: a stored 5
     * becomes 6, which is above 5, so a roll decides the path. nextInt(100) gives 0-99, so 30-99
     * (70%) submit directly and 0-29 (30%) try the video path when ads are switched on.
     */
    private void mHomeClick(String str) {//普通打卡签到点击事件 手动点击
        final int minCoin = TangPunCoinManager.getClockInMinCoin();
        final int maxCoin = TangPunCoinManager.getClockInMaxCoin();

        final int minCoinCard = TangPunCoinManager.getClockInCardMinCoin();
        final int maxCoinCard = TangPunCoinManager.getClockInCardMaxCoin();
        if ("1".equals(str)) {
            // A regular check-in always submits directly, with a random amount between the
            // configured bounds.
            exchangeFloatCoin(getContext(), RandomUtils.randomBetween(minCoin, maxCoin), TangPunCoinTaskConfig.getClockInCoinTask());
        } else {

            bukaNum = SPUtil.getInt("buka_number", 0);

            bukaNum++;
            SPUtil.putInt("buka_number", bukaNum);
            if (bukaNum > 5) {
                Random random = new Random();
                int ad = random.nextInt(100);
                if (ad > 29) {
                    exchangeCardCoin(getContext(), RandomUtils.randomBetween(minCoinCard, maxCoinCard), TangPunCoinTaskConfig.getClockInCardCoinTask());
                } else {
                    if (ABFunctionUtils.isShowAdOpen()) {
                        // The amount and task id are kept in fields because the video flow
                        // finishes later, in callbacks that submit with these values.
                        buka_num1 = RandomUtils.randomBetween(minCoinCard, maxCoinCard);
                        buka_num2 = TangPunCoinTaskConfig.getClockInCardCoinTask();
                        showRewardVideo();
                    } else {
                        exchangeCardCoin(getContext(), RandomUtils.randomBetween(minCoinCard, maxCoinCard), TangPunCoinTaskConfig.getClockInCardCoinTask());
                    }
                }
            } else {
                exchangeCardCoin(getContext(), RandomUtils.randomBetween(minCoinCard, maxCoinCard), TangPunCoinTaskConfig.getClockInCardCoinTask());
            }

        }
    }

    /**
     * Make-up coin amount and task id saved for the asynchronous video flow.
     */
    private int buka_num1;
    private String buka_num2;

    /**
     * Index of the ad entry being tried, shared by applyAdvertising and onAdError so each failure
     * moves on to the next entry.
     */
    private int i = 0;
    /**
     * The ad list from the latest successful fetch, which the listener's error path reads.
     */
    private UpdatRewaVideoBean updatRewaVideoBean;
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * True when an ad has loaded but is not ready yet, so onAdReadyOrLoad shows it once it is.
     */
    private boolean showAd = false;

    /**
     * Builds a report record from entry i and loads that entry. The bound check below reads the
     * field, which showVideo sets to the same bean as the parameter.
     */
    private void applyAdvertising(int i, UpdatRewaVideoBean updatRewaVideoBean) {
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "clock_repair_random_video";
        reportAdPoint.ad_unit_name = "补卡激励视频";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(i).type;
        reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(i).adId;
        reportAdPoint.platform = updatRewaVideoBean.data.adList.get(i).childPlatform;
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd(getActivity(), updatRewaVideoBean.data.adList.get(i), reportAdPoint, multipleRewardedAdListener);
        // When this source failed to load, the next entry is tried recursively with the same bean.
        // At the end of adList the card coin is submitted without a video.
        if (!platform.loaded) {
            // 当前广告源未加载成功时尝试下一个
            if (i + 1 < this.updatRewaVideoBean.data.adList.size()) {
                // The field is advanced as well, so a later onAdError continues from this entry.
                this.i = i + 1;
                applyAdvertising(i + 1, this.updatRewaVideoBean);
            } else {
                exchangeCardCoin(getContext(), buka_num1, buka_num2);
            }
        } else if (platform != null) {
            // A ready ad is shown now; otherwise showing waits for the listener's readiness
            // callback.
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(getActivity(), platform, multipleRewardedAdListener);
                showAd = false;
            } else {
                showAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        }
    }

    /**
     * Resets the index to 0 and stores the bean before the first attempt, since applyAdvertising
     * and onAdError both read these fields.
     */
    private void showVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        i = 0;
        this.updatRewaVideoBean = updatRewaVideoBean;
        applyAdvertising(i, updatRewaVideoBean);
    }

    /**
     * Fetches the list of rewarded-ad sources for the make-up video, then hands it to showVideo.
     */
    private void loadingLocal() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq(getActivity(), new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                // A null or empty ad list submits the card coin directly, without a video.
                if (updatRewaVideoBean == null || updatRewaVideoBean.data.adList.isEmpty()) {
                    exchangeCardCoin(getContext(), buka_num1, buka_num2);
                    return;
                }
                showVideo(updatRewaVideoBean);
            }

            @Override
            public void onFailed(int code, String msg) {
                // When the ad list request fails, the card coin is submitted and the fixed
                // 30-second unit is used instead. It is displayed once it reports ready.
                exchangeCardCoin(getContext(), buka_num1, buka_num2);
                // The fallback video is shown only when it reports ready; in this path the coin
                // was already submitted before loading started.
                RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).loadIfNecessary(getContext(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                    @Override
                    public void onReady() {
                        RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30())
                                .displayIfReady(getActivity());
                    }

                    @Override
                    public void onLoaded() {

                    }
                });
            }
        });
    }

    /**
     * Scene passed when loading the fallback 30-second video.
     */
    RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.PHRASE_MONEY_30;

    /**
     * The video flow starts with the ad-list request in loadingLocal.
     */
    private void showRewardVideo() {
        loadingLocal();
    }

    /**
     * The pending row is taken and cleared before the request, so later calls from the video
     * callbacks find nothing to apply. If the request fails, the taken update is dropped and the
     * row stays unchecked.
     */
    private void exchangeCardCoin(Context context, int taskCoin, String taskId) {
        final Runnable row = mPendingRow;
        mPendingRow = null;
        RestManager.get().startSubmitTask(context, taskId, taskCoin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                // Saves a flag and posts this string event for subscribers outside this class.
                SPUtil.putBoolean("First_ClockActivity", true);
                EventBus.getDefault().post("First_ClockActivity");

                // The progress count is raised before the row is marked, and both happen only on
                // success.
                replaceProNum();
                if (row != null) row.run();
                // The record id is stored under the make-up key so the doubling offer in the
                // dialog can send it.
                SPUtil.putString("sp_fill_crad_task_id", response.data.record.id);
                CoinRecordHelper.getsInstance().addSupplementaryCardSupplementaryModule(taskCoin);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                if (context != null) {
                    // The dialog shows the requested taskCoin, not an amount taken from the
                    // response.
                    new GetGoldCoinsFourGuaranteedDialog(context)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS())
                            .setTitleText("恭喜获得", taskCoin)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsFourGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    dialog.dismiss();
                                    exchangeFloatCoinExt(context, taskId, "sp_fill_crad_task_id");
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) context);
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                // Same failure mapping as the other submissions.
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + msg);
                }
            }
        });
    }

    /**
     * 替换今日进度数
     */
    private void replaceProNum() {

        // Any other value is raised by one, and nothing here caps it at 20. Example: 19 becomes
        // 20, which enables the box.
        if (ProNum == -1) {
            ProNum = ProNum + 2;
        } else {
            ProNum++;
        }

        home_page_top_rb.setProgress(ProNum);
        // Persisted so that reopening the screen reads the same count in initView.
        SPStaticUtils.put("ProNum", ProNum);
        home_page_top_tv.setText("今日打卡进度   " + ProNum + "/20");
    }

    /**
     * One listener is shared by every ad load and show in this fragment, so its callbacks act on
     * the fields of the current video attempt.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // Shows the ad only if applyAdvertising chose to wait, and clears the flag in every
            // case so a later readiness callback does not show it again.
            if (showAd) {
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo(getActivity(), platform, multipleRewardedAdListener);
                }
            }
            showAd = false;
        }

        @Override
        public void onAdClick(String platform) {

        }

        @Override
        public void onAdShow(String platform) {
            // A toast is shown when the video starts, to prompt the user to watch it through.
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClose(String platform, String adSource) {
            // The make-up coin is submitted when the ad closes; onAdFinish does nothing, so watch
            // completion is not checked here.
            exchangeCardCoin(getContext(), buka_num1, buka_num2);
        }

        @Override
        public void onAdFinish(String platform, String adSource, String placementId) {

        }

        @Override
        public void onAdError(String errorMsg) {
            // Moves on to the next entry. Example: with 3 entries, an error at index 2 makes i
            // equal to 3, the size, and the coin is submitted without a video; any later error
            // changes nothing.
            i++;
            if (i < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(i, updatRewaVideoBean);
            } else if (i == updatRewaVideoBean.data.adList.size()) {
                exchangeCardCoin(getContext(), buka_num1, buka_num2);
            }
        }
    };


    /**
     * 点击翻倍
     */
    private void exchangeFloatCoinExt(Context context, String taskId, String spKey) {

        // Reads the record id that the matching submission stored under spKey.
        String token = SPUtil.getString(spKey, "");
        // The factor 2 matches the "x2" badge shown on the doubling offer.
        RestManager.get().startMultiplyTask(getContext(), taskId, token, 2, new RestManager.MultiplyTaskCallback() {
            @Override
            public void onSuccess(MultiplyTaskResponse response) {
                ReportEventWrapper.get().reportEvent("idiom_answer_double");
                // The doubled amount comes from the server's coinDelta and is not computed
                // locally.
                int newCoin = response.data.coinDelta;

                if (context != null) {
                    new GetGoldCoinsGuaranteedDialog(context)
                            .setTitleText("恭喜获取", newCoin)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_ALERT())
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) context);
                }

                // Recorded as a doubling entry, separate from the original award.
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
     * 普通打卡任务金币兑换
     */
    private void exchangeFloatCoin(Context context, int taskCoin, String taskId) {
        // Same row hand-off as exchangeCardCoin: the pending update is taken and cleared now, and
        // applied only on success.
        final Runnable row = mPendingRow;
        mPendingRow = null;
        RestManager.get().startSubmitTask(getContext(), taskId, taskCoin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                // Progress rises and the row is marked before the dialog, so both stand even if no
                // dialog can be shown.
                replaceProNum();
                if (row != null) row.run();

                // Stored under the regular check-in key, which the doubling offer below passes to
                // exchangeFloatCoinExt.
                SPUtil.putString("sp_open_crad_task_id", response.data.record.id);
                // Unlike the make-up path, the amount recorded and shown here is the server's
                // coinDelta, not the requested taskCoin.
                CoinRecordHelper.getsInstance().addReplacementCardPunchModule(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                final Context realContext = context;
                if (realContext != null) {
                    new GetGoldCoinsFourGuaranteedDialog(realContext)
                            .setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS())
                            .setTitleText("恭喜获得", response.data.coinDelta)
                            .setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2(), "金币翻倍")
                            .setVideoBadgeText("x2", true)
                            .setVideoPlayListener(new GetGoldCoinsFourGuaranteedDialog.OnVideoPlayActionListener() {
                                @Override
                                public void onVideoPlayClosed(GetGoldCoinsFourGuaranteedDialog dialog) {
                                    super.onVideoPlayClosed(dialog);
                                    dialog.dismiss();
                                    exchangeFloatCoinExt(realContext, taskId, "sp_open_crad_task_id");
                                }
                            })
                            .setCloseFullFLUnit(GuessidiomsConstant.SIGN_DIALOG_CLOSE_FULL_VIDEO(), true)
                            .displaySafely((Activity) realContext);
                }


            }

            @Override
            public void onFailed(int code, String msg) {
                // Same failure mapping as the other submissions, with no retry.
                if (code == -7 || code == -8) {
                    ToastUtil.show("今日金币已领完");
                } else {
                    ToastUtil.show("金币兑换失败 " + msg);
                }
            }
        });
    }
}
