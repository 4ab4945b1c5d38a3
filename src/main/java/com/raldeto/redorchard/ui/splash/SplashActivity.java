/*
 * Shows the launch screen, gates startup on a stored privacy agreement, and can load a splash ad
 * before handing off to MainActivity. onCreate either attaches SplashFragment, whose timer later
 * calls onSplashAnimEnd, or shows PrivacyDialog; it then asks RestManager whether the ad switch is
 * on. The flags isAnimEnd, isAdLoadDone and isAdLoadFail record which of two arrivals has
 * happened, the fragment's timer or the ad result, so that the second one shows the ad or starts
 * the app. mHandler carries a 3-second timeout and a 100 ms preload, and removeState clears every
 * pending callback on it. startApp finishes this activity once privacy is agreed.
 */
package com.raldeto.redorchard.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ad.TaurusAdSdkHelper;
import com.raldeto.redorchard.ui.MainActivity;
import com.raldeto.redorchard.ui.base.BaseActivity;
import com.raldeto.redorchard.ui.privacy.PrivacyDialog;
import com.raldeto.redorchard.utils.SharedPrefManager;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.OpenAdSwitchResponse;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.taurusx.ads.core.api.ad.SplashAd;
import com.taurusx.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.AdListener;
import com.taurusx.ads.mediation.networkconfig.TikTokSplashConfig;
import com.lorveno.work.app.utils.AdUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Created on an io-scheduler thread by loadSplashAd; its listener drives the flags below.
     */
    private SplashAd ad;
    private FrameLayout splashContainer;
    private LinearLayout adContainer;
    /**
     * These are boxed Booleans, but each starts as false, so unboxing them in the if statements
     * never meets null.
     */
    private Boolean isAnimEnd = false;
    /**
     * Set only in the switch callback, so if the fragment's timer fires before the response
     * arrives, onSplashAnimEnd still sees false and starts the app without an ad.
     */
    private Boolean needShowSplashAd = false;
    private Boolean isAdLoadDone = false;
    private Boolean isAdLoadFail = false;
    private boolean isPermissionRequested = false;
    /**
     * Built during construction on the main thread, so everything posted to it runs there,
     * including the timeout armed from the io thread.
     */
    private Handler mHandler = new Handler();

    private static final int SPLASH_AD_SHOW_RATE = 100;
    private static final String FROM_BACK_TO_FOREGROUND = "FROM_BACK_TO_FOREGROUND";
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context passed in may not be an Activity.
     */
    public static void launchFromBackground(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(FROM_BACK_TO_FOREGROUND, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // When the system brought an existing task to the front, this instance closes at once; the
        // return skips the fragment, the switch request and the preload.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        splashContainer = findViewById(R.id.splash_layout);
        adContainer = findViewById(R.id.adContainer);
        // Without agreement no fragment is attached, so onSplashAnimEnd never runs; accepting the
        // dialog stores the flag and calls startApp directly.
        if (SharedPrefManager.INSTANCE.getBoolean("is_privacy_agreed", false)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.splash_layout, SplashFragment.newInstance())
                    .commitAllowingStateLoss();
        } else {
            new PrivacyDialog().showDialog(this, () -> {
                SharedPrefManager.INSTANCE.putBoolean("is_privacy_agreed", true);
                startApp();
            });
        }
        if (ABFunctionUtils.isShowAdOpen()) {
            if (!TaurusAdSdkHelper.INSTANCE.isInitialized()) {
                // Initialises the ad SDK only once, because the helper reports whether it is
                // already initialised.
                TaurusAdSdkHelper.INSTANCE.init(getApplicationContext());
            }
            // Passing true means a "1" switch response loads the splash ad; the preload below sits
            // on mHandler, so a removeState within 100 ms drops it.
            initAdShowOpen(true);
            //预加载广告
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdUtils.getInstance().loadAllAd(SplashActivity.this);
                }
            }, 100);
        } else {
            // With false, a "1" response starts the app straight away, provided privacy is agreed.
            initAdShowOpen(false);
        }
    }

    //初始化show open id
    private void initAdShowOpen(boolean isLoadAd) {
        RestManager.get().openAdSwitch(this, new RestManager.OpenAdSwitchCallback() {

            @Override
            public void onSuccess(OpenAdSwitchResponse response) {
                super.onSuccess(response);
                // Only the exact string "1" enables the ad; any other value, including null, takes
                // the else branch.
                if ("1".equals(response.data.ad_display_flag)) {
                    SPUtil.putBoolean("sp_show_ad_open_id", true);
                    if (SharedPrefManager.INSTANCE.getBoolean("is_privacy_agreed", false)) {
                        if (isLoadAd) { //开屏广告展示
                            // The rate check decides whether this launch shows an ad; when it
                            // returns false, nothing here starts the app, and the fragment's timer
                            // path does so instead.
                            needShowSplashAd = TaurusAdSdkHelper.INSTANCE.needShowAd(SPLASH_AD_SHOW_RATE);
                            if (needShowSplashAd) {
                                Log.d(TAG, "needShowSplashAd");
                                // Runs the ad load on the io scheduler; on error the timeout still
                                // starts the app.
                                Observable.just(1)
                                        .observeOn(Schedulers.io())
                                        .subscribe(integer -> loadSplashAd(), error -> {
                                            setTimeOutState();
                                        });
                            }
                        } else {
                            startApp();
                        }

                    }
                } else { //隐藏自己的开屏广告
                    // The app starts after the 3000 ms timeout, unless privacy is not yet agreed,
                    // in which case startApp returns early.
                    SPUtil.putBoolean("sp_show_ad_open_id", false);
                    setTimeOutState();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

        });

    }

    /**
     * Requests location, storage and phone-state permissions at runtime; startup continues
     * whatever the user answers.
     */
    private void initPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        Log.d(TAG, "onAction(List<String>) called in " + "onGranted" + ", permissions: " + permissions);
                    }

                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d(TAG, "onAction(List<String>) called in " + "onDenied" + ", data: " + data);
                    }
                })
                .start();
    }

    //启动页动画播放完成
    public void onSplashAnimEnd() {
        // Cases: ad wanted and loaded shows it; ad wanted and failed, or no ad wanted, starts
        // after 500 ms; ad wanted and still loading does nothing, leaving the load callbacks or
        // the 3 s timeout to finish.
        Log.d(TAG, "onSplashAnimEnd");
        isAnimEnd = true;
        if (needShowSplashAd) {
            if (isAdLoadDone) {
                showLoadedSplashAd();
            } else if (isAdLoadFail) {
                startAppDelayed();
            }
        } else {
            startAppDelayed();
        }
    }

    private void startAppDelayed() {
        // Uses a new Handler rather than mHandler, so removeState and onDestroy cannot cancel it;
        // the isFinishing check stops a second launch after finish.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                startApp();
            }
        }, 500);
    }

    //加载开屏广告
    private void loadSplashAd() {
        // Runs on an io thread; listener callbacks may also arrive off the main thread, while the
        // timeout still runs on the main thread through mHandler.
        ad = new SplashAd(this);
        ad.setNetworkConfigs(NetworkConfigs.Builder().addConfig(
                TikTokSplashConfig.Builder()
                        .setImageAcceptedSize(1080, 1920)
                        .build()
        ).build());
        ad.setAdUnitId("YOUR_SPLASH_AD_UNIT_ID");
        // The ad renders into adContainer; showLoadedSplashAd reveals it by hiding the splash
        // layout on top.
        ad.setContainer(adContainer);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {//广告加载成功
                Log.d(TAG, "onAdLoaded");
                // Cancels the pending 3 s timeout, so the app is not launched over an ad that is
                // about to show.
                removeState();
                isAdLoadDone = true;
                if (isAnimEnd) {
                    showLoadedSplashAd();
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                removeState();
                Log.e(TAG, "onAdFailedToLoad");
                isAdLoadFail = true;
                // When the timer has already ended, the app starts immediately, without the 500 ms
                // delay that onSplashAnimEnd adds.
                if (isAnimEnd) {
                    startApp();
                }
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Closing the shown ad is the only path that leaves the ad screen.
                startApp();
            }
        });
        ad.loadAd();
        // Armed after loadAd; a load callback's removeState cancels it, and otherwise the app
        // starts after 3000 ms.
        setTimeOutState();
    }

    private void setTimeOutState() {
        Log.d(TAG, "set time out state");
        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                // Clears anything else still queued on mHandler before launching.
                removeState();
                if (isFinishing()) {
                } else {
                    Log.d(TAG, "time out start app");
                    startApp();
                }
            }, 3000);
        }
    }

    private void removeState() {
        Log.d(TAG, "remote state");
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //展示开屏广告
    private void showLoadedSplashAd() {
        Log.d(TAG, "showLoadedSplashAd");
        // Only changes visibility; the app starts later from onAdClosed.
        splashContainer.setVisibility(View.GONE);
    }

    private void startApp() {
        // Timeouts and ad callbacks can arrive before agreement; returning leaves the splash on
        // screen.
        if (!SharedPrefManager.INSTANCE.getBoolean("is_privacy_agreed", false)) {
            return;
        }
        String intentGoto = null;
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                intentGoto = uri.getQueryParameter("intent_goto");
            }
        }
        // Priority order: an intent_goto query parameter on the data URI, then an existing
        // intent_goto extra, then the default "Splash". For example, a URI with intent_goto=task
        // opens MainActivity with the extra "task".
        if (!TextUtils.isEmpty(intentGoto)) {
            Intent intent1 = new Intent(this, MainActivity.class);
            intent1.putExtra("intent_goto", intentGoto);
            startActivity(intent1);
        } else if (getIntent() != null && getIntent().hasExtra("intent_goto")) {
            Intent intent1 = getIntent();
            // Reuses the incoming intent, so its data, flags and other extras are carried to
            // MainActivity.
            intent1.setClass(this, MainActivity.class);
            startActivity(intent1);
        } else {
            Intent intent1 = new Intent(SplashActivity.this, MainActivity.class);
            intent1.putExtra("intent_goto", "Splash");
            startActivity(intent1);
        }
        // Removes the splash from the back stack and makes isFinishing true for the later guards.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per activity instance; the results are only logged.
        if (!isPermissionRequested) {
            // Set before the request, because onResume runs again after the permission dialog
            // closes and would otherwise ask a second time.
            isPermissionRequested = true;
            initPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the pending timeout and preload so that they cannot run against a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
