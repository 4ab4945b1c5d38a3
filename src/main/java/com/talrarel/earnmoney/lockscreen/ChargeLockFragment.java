package com.talrarel.earnmoney.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.romainpiel.shimmer.Shimmer;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.databinding.FragChargingLockBinding;
import com.talrarel.earnmoney.event.HideSmartLock;
import com.talrarel.earnmoney.lockscreen.view.RainbowDrawable;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.PackageUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.taurusx.ads.core.api.ad.feedlist.Feed;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.FeedAdListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import me.drakeet.floo.Floo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lock page content: a clock, shortcut entries, a random tip, and a native ad that reloads on an
 * interval.
 */
public class ChargeLockFragment extends Fragment {
    private static final String TAG = ChargeLockFragment.class.getSimpleName();

    private FragChargingLockBinding dataBinding;
    private Shimmer shimmer;
    private Timer timer;
    /**
     * Bound to the main looper because the Timer fires on its own thread, while the views must be
     * updated on the main thread.
     */
    private Handler updateHandler= new Handler(Looper.getMainLooper());
    private Disposable dis;
    // WeSdkManager holds the lock screen ad listener weakly; this field keeps it as long as the fragment.
    private FeedAdListener lockAdListener;
    /**
     * Counts ad loads between onStart and onStop. It is reset in onStart and reported in onStop.
     */
    private int adCount = 0;

    @NonNull
    public static ChargeLockFragment newInstance() {
        return new ChargeLockFragment();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.frag_charging_lock, container, false);
        View view = dataBinding.getRoot();
        initView();
        return view;
    }

    private void initView() {
        initGameView();
        initWheelView();
        initAccountView();
        initIdiomView();

        RelativeLayout.LayoutParams layoutParams;
        // The bottom variant keeps the layout's own params and adds align-bottom. The other
        // variant replaces them with new WRAP_CONTENT params centred in the parent.
        if (RemoteConfigManager.get().getChargeLockBottom()) {
            layoutParams = (RelativeLayout.LayoutParams) dataBinding.nativeAdContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        dataBinding.nativeAdContainer.setLayoutParams(layoutParams);
        shimmer = new Shimmer();
        shimmer.setDuration(1600)
                .setStartDelay(0)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(dataBinding.shimmerText);

        dataBinding.btnMore.setOnClickListener(v -> {
            //创建弹出式菜单对象
            PopupMenu popup = new PopupMenu(getContext(), v);
            //获取菜单填充器
            MenuInflater inflater = popup.getMenuInflater();
            //填充菜单
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_turn_off:
                        //关闭解锁界面逻辑
                        showEditDialog();
                        break;
                }
                return false;
            });
            inflater.inflate(R.menu.smart_lock_menu, popup.getMenu());
            popup.show();
        });

        initTips(true);
    }

    private void initGameView() {
        dataBinding.gameContainer.setOnClickListener(v -> {
            if (getContext() == null) {
                return;
            }
            ReportEventWrapper.get().reportEvent("game_lockscreen_click");
            ReportEventWrapper.get().reportEvent("game_enter_click");
            ReportEventWrapper.get().reportEvent("screen_lock_game_click");

            if (getActivity() != null) {
                Floo.navigation(getContext(),
                        "game").
                        setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            }
        });
    }

    private void initWheelView() {
        dataBinding.wheelContainer.setOnClickListener(v -> {
            if (getActivity() != null) {
                ReportEventWrapper.get().reportEvent("turntable_lockscreen_click");
                Floo.navigation(getContext(), "lucky").
                        setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            }
        });
    }

    private void initAccountView() {
        dataBinding.accountContainer.setOnClickListener(v -> {
            if (getActivity() != null) {
                ReportEventWrapper.get().reportEvent("account_lockscreen_click");
                Floo.navigation(getContext(), "add_record").
                        setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            }
        });
    }

    private static final String SHARED_PREF_LOCK_SCREEN_CLICKED = "is_screen_lock_game_click";

    private void initIdiomView() {
        dataBinding.idiomContainer.setOnClickListener(v -> {
            ReportEventWrapper.get().reportEvent("idiom_lockscreen_click");
            Floo.navigation(getContext(), "idiom").
                    setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .start();
            getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
            SPUtil.putBoolean(SHARED_PREF_LOCK_SCREEN_CLICKED, true);
        });
        // The red dot shows until the idiom entry has been tapped once. The flag lives in shared
        // preferences, so it survives restarts.
        if (!SPUtil.getBoolean(SHARED_PREF_LOCK_SCREEN_CLICKED, false)) {
            dataBinding.ivPoint4.setVisibility(View.VISIBLE);
            dataBinding.ivPoint4.setImageDrawable(getResources().getDrawable(R.drawable.point1));
        }
    }

    private void initTips(boolean isShow) {
        Random rand = new Random();
        // nextInt(3) returns 0 to 2, so one of the three cases always matches.
        int index = rand.nextInt(3);
        switch (index) {
            case 0:
                dataBinding.tvTips.setText(R.string.str_charge_tips1);
                break;
            case 1:
                dataBinding.tvTips.setText(R.string.str_charge_tips2);
                break;
            case 2:
                dataBinding.tvTips.setText(R.string.str_charge_tips3);
                break;

        }

        if (isShow) {
            dataBinding.tvTips.setVisibility(View.VISIBLE);
        } else {
            dataBinding.tvTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events still arrive while the fragment is
        // stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        adCount = 0;
        // The initial delay is 0, so the first load runs at once and then every configured number
        // of seconds. A new subscription is made on each start and disposed on stop.
        dis = Observable.interval(0, RemoteConfigManager.get().getLockScreenAdRefreshInterval(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!PackageUtils.activityNotAvailable(getActivity())) {
                        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        // The window is the half-open range [start, end). With start 8 and end 22,
                        // loads run from 8:00 to 21:59. If start is equal to or greater than end,
                        // nothing ever loads.
                        if (hourOfDay >= RemoteConfigManager.get().getLockScreenAdStartTime() && hourOfDay < RemoteConfigManager.get().getLockScreenAdEndTime()) {
                            Log.d(TAG, "in configured time, start to load ad.");
                            showLockScreenAds();
                            adCount++;
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, throwable.getLocalizedMessage());
                });

    }

    private void showLockScreenAds() {
        String unit = RemoteConfigManager.get().getLockScreenAdUnit();
        WeSdkManager.loadOrShowFeedList(getActivity(), dataBinding.nativeAdContainer, unit, 8, lockAdListener = new FeedAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
            }

            @Override
            public void onAdShown(Feed feed) {
                Log.d(TAG, "onAdShown");
                // rlTop exists only in some ad layouts. When it is present, the tip is hidden and
                // the ad gets an animated border. When it is absent, the ad is passed to initGame
                // as an error.
                RelativeLayout rlTop = (RelativeLayout) dataBinding.nativeAdContainer.findViewById(R.id.rlTop);
                if (rlTop != null) {
                    initTips(false);
                    RainbowDrawable.Builder builder = new RainbowDrawable.Builder();
                    // This is ARGB black with an alpha of 0x44.
                    builder.setBackgroundColor(Color.parseColor("#44000000"));
                    builder.setDuration(2000);
                    builder.setRadius(10);
                    builder.setStrokeWidth(8);
                    builder.setGradientColorAndPosition(new int[]{ -6750106, -13312, -3407821, -13421671, -65485 },new float[]{0,0.2f,0.4f,0.6f,0.8f,1});
                    rlTop.setBackground(builder.build());
                    initGame(false);
                } else {
                    initGame(true);
                }


                int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                Log.d(TAG, "hour of day is " + hourOfDay);
                // The hour is reported as a string from "0" to "23".
                ReportEventWrapper.get().reportEvent("lock_screen_native_show_hour",
                        String.valueOf(hourOfDay));
            }

            @Override
            public void onAdClosed(Feed feed) {

            }

            @Override
            public void onAdClicked(Feed feed) {
                int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                ReportEventWrapper.get().reportEvent("lock_screen_native_click_hour",
                        String.valueOf(hourOfDay));
            }
        });
    }

    /**
     * The close icon is made visible in every case, but it only works when initClose attaches a
     * listener. A working close is given on error, or on the first show ever, since the
     * "isFirstClick" flag persists. Otherwise it depends on the button text.
     */
    private void initGame(boolean isError) {
        if(dataBinding.nativeAdContainer==null){
            return;
        }
        ImageView ivClose = dataBinding.nativeAdContainer.findViewById(R.id.ivClose);
        if (ivClose != null) {
            ivClose.setVisibility(View.VISIBLE);

            if (isError || SPUtil.getBoolean("isFirstClick",true)) {
                initClose(ivClose);
                SPUtil.putBoolean("isFirstClick",false);
            } else {
                Button cta = dataBinding.nativeAdContainer.findViewById(R.id.button_call_to_action);
                if (cta != null && cta.getText().toString().contains("查看")) {
                    ivClose.setClickable(false);
                } else {
                    // nextInt(100) returns 0 to 99. Only 51 to 99 pass, so the close works in 49
                    // of 100 cases.
                    int nextInt = new Random().nextInt(100);
                    if (nextInt > 50) {
                        initClose(ivClose);
                    } else {
                        ivClose.setClickable(false);
                    }
                }
            }

        }
    }

    /**
     * Clearing the container removes the ad until the next interval tick loads one again. The tip
     * returns in its place.
     */
    private void initClose(ImageView ivClose) {
        ivClose.setOnClickListener(view -> {
            if(dataBinding.nativeAdContainer==null){
                return;
            }
            ReportEventWrapper.get().reportEvent("lock_screen_adclose_click");
            dataBinding.nativeAdContainer.removeAllViews();
            initTips(true);
        });
    }

    @Override
    public void onStop() {
        // Stops ad reloads while the page is not visible.
        if (dis != null && !dis.isDisposed()) {
            dis.dispose();
        }
        ReportEventWrapper.get().reportEvent("lock_screen_native_eachshow",
                String.valueOf(adCount));
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        shimmer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is made on every resume because a cancelled Timer cannot be scheduled again.
        // With a 1000 ms period the clock catches a minute change within about a second.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateHandler.post(updateDateRunnable);
            }
        }, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
        // Drops any update the Timer already posted before it was cancelled.
        updateHandler.removeCallbacks(updateDateRunnable);
    }

    private Runnable updateDateRunnable = new Runnable() {
        @Override
        public void run() {
            Date date = new Date();
            // Times use the 24-hour clock with no leading zero on the hour, such as 9:05 or 21:05.
            // The date reads like 03月07日 followed by the short weekday name in the default locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");
            String time = timeFormat.format(date);

            SimpleDateFormat weekFormat = new SimpleDateFormat("EEE");
            String week = weekFormat.format(date);

            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
            String dateDate = dateFormat.format(date);

            dataBinding.time.setText(time);
            dataBinding.date.setText(dateDate + " " + week);
        }
    };

    /**
     * The pager calls this when the page becomes the current item, so lockscreen_show is sent on
     * each return to page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "show Lock Screen");
            ReportEventWrapper.get().reportEvent("lockscreen_show");
        }
    }

    /**
     * Closes the host activity when HideSmartLock is posted. It runs on the main thread and skips
     * an activity that is already gone or finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSmartLock hideSmartLock) {
        Log.d(TAG, "onEvent HideSmartLock");
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * The child fragment manager ties the dialog's lifetime to this fragment.
     */
    private void showEditDialog() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        DisableSmartLockDialog disableSmartLockDialog = DisableSmartLockDialog.newInstance();
        disableSmartLockDialog.show(fm, "disable_dialog");
    }

    @Override
    public void onDestroyView() {
        shimmer.cancel();
        super.onDestroyView();
    }
}
