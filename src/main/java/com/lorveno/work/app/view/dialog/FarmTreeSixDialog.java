/*
 * Shows a full-screen reward dialog for a TakeWaterReponse that cannot be cancelled. It formats
 * upgrade_reward as yuan or as gold coins, with the unit suffix at half size. While constructing,
 * it starts loading a TaurusX interstitial and a rewarded video chosen from an ad list fetched by
 * MultipleAdUtils. The close icon posts "myPetCoin", shows the interstitial when ad display is
 * enabled, and dismisses. The watch-video button shows the rewarded video; when that video closes,
 * the doubled reward is posted as an UpdateGoldCoinBean and a BroughtGoldDialog appears. The
 * context must be an Activity, since the ad calls cast it.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.ad.config.AdSize;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.utils.ScreenUtil;
import com.lorveno.work.app.bean.UpdateGoldCoinBean;
import com.lorveno.work.app.utils.ReportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FarmTreeSixDialog extends BaseDialog {
    private static final String TAG = "FarmTreeSixDialog";

    @BindView(R.id.farm_coins)
    TextView farm_coins;
    @BindView(R.id.kanshipin)
    TextView kanshipin;
    @BindView(R.id.tiyan_bg)
    ImageView tiyan_bg;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    Unbinder bind;
    TakeWaterReponse reponse;
    Context context;
    /**
     * Set when the rewarded video is requested before it is ready, so onAdReadyOrLoad shows it
     * once loading finishes; every ready/load callback clears it.
     */
    private boolean showRewardedVideoAd = false;
    /**
     * Result of the latest loadjiliAd attempt; null until an ad list arrives, in which case
     * showStimulateAd shows nothing.
     */
    private AdPlatform platform;
    private UpdatRewaVideoBean updatRewaVideoBean;
    /**
     * Index into updatRewaVideoBean.data.adList of the entry being tried; onAdError advances it to
     * fall back to the next entry.
     */
    private int adIndex;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Stays null when upgrade_reward isn't a number, which makes closeStimulateAd grant nothing.
     */
    private Float upgradeReward;


    /**
     * Shared by every ReportUtil.reportAd call the interstitial makes.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    public FarmTreeSixDialog(Context context, int themeResId) {

        super(context, themeResId);
        // context is assigned first because loadAd returns early without it; both loads start here
        // so the ads can be ready when a button is tapped.
        this.context = context;
        loadAd();
        loadStimulateAd();
        View inflate = View.inflate(context, R.layout.dialog_farm_tree_six, null);
        bind = ButterKnife.bind(this, inflate);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // When ad display is off, the button is INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if (ABFunctionUtils.isShowAdOpen()) {
            kanshipin.setVisibility(View.VISIBLE);
            startAnim(kanshipin);
        } else {
            kanshipin.setVisibility(View.INVISIBLE);
        }

        startAnimBg(tiyan_bg);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("myPetCoin");
                showAd();
            }
        });
        kanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStimulateAd();
            }
        });
    }

    public FarmTreeSixDialog(Context context, TakeWaterReponse response) {
        this(context, R.style.dialogNoBg);
        reponse = response;
        // Requires response, its data and its record to be non-null.
        String upgrade_reward = reponse.data.record.upgrade_reward;

        try {
            upgradeReward = Float.valueOf(upgrade_reward);
            // Values above 100 are shown in yuan at 10000 per yuan: 1500 gives "0.15元" and a
            // button offering "0.30元". Values up to 100 stay in coins: 50 gives "50.0金币" and
            // offers 100 coins.
            if (upgradeReward > 100) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                farm_coins.setText(decimalFormat.format(upgradeReward / 10000f) + "元");
                kanshipin.setText("看完视频再领" + decimalFormat.format(upgradeReward * 2 / 10000f) + "元");
            } else {
                farm_coins.setText(upgradeReward + "金币");
                kanshipin.setText("看完视频再领" + ((int) (upgradeReward * 2)) + "金币");
            }
        } catch (Exception e) {
            // Unparseable text is shown as it is with the coin suffix, and kanshipin keeps its
            // layout text.
            farm_coins.setText(upgrade_reward + "金币");
        }

        SpannableString spannableString = new SpannableString(farm_coins.getText());
        int spanLength = spannableString.length();
        // Shrinks the unit suffix: the one character of "元", otherwise the two of "金币". For
        // "50.0金币" (length 6) the span covers positions 4 to 6.
        int position = spanLength - ((farm_coins.getText().toString().trim().endsWith("元")) ? 1 : 2);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), position, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        farm_coins.setText(spannableString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null != window) {

            // Removing the decor padding lets the MATCH_PARENT size below fill the whole screen.
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 加载激励视频广告；
     */
    private void loadStimulateAd() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean o) {
                // A null result is ignored, and so are load failures, which leave platform null.
                if (o == null) {
                    return;
                }
                showRewarVideo(o);
            }

            @Override
            public void onFailed(int code, String err) {

            }


        });
    }

    private void showStimulateAd() {
        if (platform != null) {
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                showRewardedVideoAd = false;
            } else {
                // Even when the ad isn't ready the show call is made, and the flag lets
                // onAdReadyOrLoad show the video once it loads.
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                showRewardedVideoAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        }
        // The dialog closes in every case, including when platform is null and nothing is shown.
        dismiss();
    }

    private void closeStimulateAd() {
        // The reward is doubled for both the EventBus post, truncated to int, and
        // BroughtGoldDialog: 50 gives 100.
        if (upgradeReward == null) {
            return;
        }
        UpdateGoldCoinBean updateGoldCoinBean = new UpdateGoldCoinBean();
        updateGoldCoinBean.setUpgradeReward((int) (upgradeReward * 2));
        EventBus.getDefault().post(updateGoldCoinBean);
        BroughtGoldDialog broughtGoldDialog = new BroughtGoldDialog(context, upgradeReward * 2f);
        broughtGoldDialog.show();

    }

    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        // Null data or an empty list leaves the previous ad state in place.
        if (updatRewaVideoBean.data == null || updatRewaVideoBean.data.adList == null || updatRewaVideoBean.data.adList.size() <= 0) {
            return;
        }
        this.updatRewaVideoBean = updatRewaVideoBean;
        adIndex = 0;
        applyAdvertising(adIndex, this.updatRewaVideoBean);
    }

    /**
     * The parameter shadows the field. The fallback below moves the field adIndex, from which
     * onAdError goes on, to the entry that it tries.
     */
    private void applyAdvertising(int adIndex, UpdatRewaVideoBean updatRewaVideoBean) {
        final ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_jinbi_card_detail";
        reportAdPoint.ad_unit_name = "金币";
        reportAdPoint.format = updatRewaVideoBean.data.adList.get(adIndex).type;
        reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(adIndex).adId;
        reportAdPoint.platform = updatRewaVideoBean.data.adList.get(adIndex).childPlatform;
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context, updatRewaVideoBean.data.adList.get(adIndex),
                reportAdPoint, multipleRewardedAdListener);
        // When the returned platform isn't marked loaded, the next entry is tried at once, until
        // the list ends; later failures arrive through onAdError instead.
        if (!platform.loaded) {
            if (adIndex + 1 < this.updatRewaVideoBean.data.adList.size()) {
                this.adIndex = adIndex + 1;
                applyAdvertising(adIndex + 1, this.updatRewaVideoBean);
            }
        }
    }

    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // The video is shown only if the user already asked for it and the platform now
            // reports ready.
            if (showRewardedVideoAd) {
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                }
            }
            showRewardedVideoAd = false;
        }

        @Override
        public void onAdShow(String platform) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClick(String platform) {

        }

        @Override
        public void onAdClose(String platform, String adSource) {
            closeStimulateAd();

        }

        @Override
        public void onAdError(String errorMsg) {
            // The pre-increment moves to the next entry before the bounds check; once past the
            // end, nothing more is tried.
            if (++adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            }
        }

        @Override
        public void onAdFinish(final String adUnionType, String adSource, final String adid) {
        }
    };

    /**
     * 插屏广告
     */
    private void loadAd() {
        if (context == null) {
            return;
        }
        // The same unit string is used again in onAdClosed and in showAd's fallback load.
        String unit = "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID";
        final ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_scratch_card_detail";
        reportAdPoint.ad_unit_name = "刮刮卡";
        reportAdPoint.ad_id = unit;
        // Stage codes are passed as "1" at request, then from the listener "2" on load, "3" on
        // show and "4" on click; a failed load reports nothing.
        ReportUtil.reportAd(reportAdPoints,reportAdPoint, "1", null);
        mInterstitialAd = TaurusXAdLoader.getInterstitial(context, unit);
        mInterstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ReportUtil.reportAd(reportAdPoints,reportAdPoint, "2", null);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                ReportUtil.reportAd(reportAdPoints,reportAdPoint, "3", null);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                ReportUtil.reportAd(reportAdPoints,reportAdPoint, "4", null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A closed interstitial requests a new load for the same unit.
                TaurusXAdLoader.loadInterstitial(context, unit);
            }
        });
        // The express size is the whole screen in dp.
        mInterstitialAd.setExpressAdSize(new AdSize(ScreenUtil.getScreenWidthDp(context),
                ScreenUtil.getScreenHeightDp(context)));
        mInterstitialAd.loadAd();
    }

    private void showAd() {
        if (ABFunctionUtils.isShowAdOpen()) {
            // Without a ready interstitial, it only requests a load and shows nothing now; either
            // way the dialog is dismissed.
            if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else {
                TaurusXAdLoader.loadInterstitial(context, "YOUR_TAURUSX_INTERSTITIAL_UNIT_ID");
            }
        }
        dismiss();
    }

    /**
     * 文字动画
     */
    private void startAnim(View view) {
        AnimationSet myAnimation_Set = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        // The linear interpolator makes the scale_anim set run at constant speed.
        myAnimation_Set.setInterpolator(new LinearInterpolator());
        view.startAnimation(myAnimation_Set);
    }

    /**
     * 文字背景动画
     */
    private void startAnimBg(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.setAnimation(rotateAnimation);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        view.startAnimation(animation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the bound view fields when the dialog stops; unbind throws if called twice, so it
        // must run once per binding.
        bind.unbind();
    }

}
