/*
 * A new-user reward dialog that shows a coin amount in yuan and offers two exits, each tied to an
 * ad. While the dialog is being built, it starts loading a rewarded-video waterfall and an
 * interstitial ad. Tapping the kanshipin view shows the rewarded video, and closing that video
 * posts an UpdateNewPeopleRedPacketBean on EventBus. Tapping the close icon shows the
 * interstitial. If an ad is not ready when tapped, a flag asks the matching load callback to show
 * it later. Either tap dismisses the dialog.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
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
import com.lorveno.work.app.bean.UpdateNewPeopleRedPacketBean;
import com.lorveno.work.app.utils.ReportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewPeopleRedPacketReceiveDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "NewPeopleRedPacketReceiveDialog";
    private ImageView tiyan_bg;
    private int newUserCoin;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by every ReportUtil.reportAd call made for the interstitial.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    private boolean showAd = false;
    /**
     * Set to the platform returned for the latest rewarded entry that was tried, and stays null
     * until a non-empty ad list arrives.
     */
    private AdPlatform platform;
    /**
     * Set when a tap finds the rewarded ad not ready, so that onAdReadyOrLoad shows it once
     * loading finishes.
     */
    private boolean showRewardedVideoAd = false;
    private LinearLayout kanshipin;
    private RewardedVideoAd mRewardedVideoAd;
    private UpdatRewaVideoBean updatRewaVideoBean;
    /**
     * Position in updatRewaVideoBean.data.adList of the rewarded entry currently being tried.
     */
    private int index;
    private Context context;
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdClick(String adId) {
        }
        @Override
        public void onAdShow(String adId) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClose(String adId,String type) {
            closeStimulateAd();
        }

        @Override
        public void onAdError(String errorMsg) {
            // Moves the waterfall on to the next entry. applyAdvertising returns without loading
            // once the index passes the end of the list.
            index ++;
            applyAdvertising(index,updatRewaVideoBean);
        }

        @Override
        public void onAdFinish(String adId, String type, String status) {
        }

        @Override
        public void onAdReadyOrLoad() {
            // The ad is shown only if a tap asked for it and it reports ready. The flag is cleared
            // either way, so a later load never opens a video on its own.
            if (showRewardedVideoAd) {
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context,platform, multipleRewardedAdListener);
                }
            }
            showRewardedVideoAd = false;
        }
    };
    /**
     * The context is cast to Activity for ad loading and showing, so it must be an Activity. Both
     * ads start loading before the layout is set, which lets them load while the dialog is being
     * built.
     */
    public NewPeopleRedPacketReceiveDialog(Context context, int theme, int newUserCoin) {
        super(context, theme);
        this.newUserCoin = newUserCoin;
        this.context = context;
        loadStimulateAd();
        loadAd();
        setContentView(R.layout.dialog_new_people_red_packet_receive);

        TextView user_coin = findViewById(R.id.farm_coins);
        DecimalFormat df = new DecimalFormat("#0.00");
        // The coin count is divided by 10000, so for example 15000 becomes "1.50" and is shown as
        // "1.50元".
        user_coin.setText(df.format(newUserCoin / 10000f) + "元");

        kanshipin = findViewById(R.id.kanshipin);
        ImageView find_more = findViewById(R.id.iv_close);
        tiyan_bg = findViewById(R.id.tiyan_bg);

        SpannableString spannableString = new SpannableString(user_coin.getText());
        int length = spannableString.length();
        // Halves the size of only the last character, the currency suffix. With "1.50元" (length
        // 5), the span covers index 4 to 5.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_coin.setText(spannableString);
        kanshipin.setOnClickListener(this);
        find_more.setOnClickListener(this);
        kanshipin.setVisibility(View.VISIBLE);
    }

    public NewPeopleRedPacketReceiveDialog(Context context, int newUserCoin) {
        this(context, R.style.dialogNoBg, newUserCoin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp;
            lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        // The dialog cannot be closed with back or an outside touch, so the two buttons are the
        // only ways out, and both dismiss it.
        setCancelable(false);
        startAnim(kanshipin);
        startAnimBg(tiyan_bg);
    }

    @Override
    public void onClick(View v) {
        // The close icon leads to the interstitial, and the kanshipin view leads to the rewarded
        // video.
        if (v.getId() == R.id.iv_close) {
            showAd();
        } else if (v.getId()== R.id.kanshipin) {
            showStimulateAd();
        }

    }

    private void startAnim(View mNewUserImg) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        // The cast assumes R.anim.scale_anim has a set as its root.
        AnimationSet as = (AnimationSet) animation;
        LinearInterpolator lir = new LinearInterpolator();
        as.setInterpolator(lir);
        mNewUserImg.startAnimation(as);
    }

    private void startAnimBg(View viewById) {
        RotateAnimation mAnimation = new RotateAnimation(0F, 360F,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        mAnimation.setInterpolator(lir);
        // One full turn around the view's centre takes 1800 ms, and a repeat count of -1 makes it
        // repeat forever.
        mAnimation.setDuration(1800);//设置动画持续时间
        mAnimation.setRepeatCount(-1);//设置重复次数
        viewById.setAnimation(mAnimation);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        viewById.startAnimation(animation);
    }
    private void loadStimulateAd() {
        // On success, the returned ad list starts the waterfall. A failure is ignored, which
        // leaves platform null.
        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context,new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean updatRewaVideoBean) {
                showRewarVideo(updatRewaVideoBean);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }
    private void showStimulateAd() {
        // With no platform yet, nothing is shown and the dialog just closes. When the ad is not
        // ready, the flag is set so that onAdReadyOrLoad can show it after loading.
        if (platform != null) {
            if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform,multipleRewardedAdListener);
                showRewardedVideoAd = false;
            } else {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform,multipleRewardedAdListener);
                showRewardedVideoAd = true;
                ToastUtil.show("正在加载广告，请稍后");
            }
        }
        dismiss();
    }

    private void closeStimulateAd() {
        // Fired when the rewarded video closes, so subscribers elsewhere can react to the reward.
        EventBus.getDefault().post(new UpdateNewPeopleRedPacketBean());
    }

    private void showRewarVideo(UpdatRewaVideoBean updatRewaVideoBean) {
        // The stored bean and the index are reset only when the list has at least one entry. An
        // empty list leaves any earlier state as it was.
        if (updatRewaVideoBean.data != null && updatRewaVideoBean.data.adList != null && updatRewaVideoBean.data.adList.size() > 0) {
            this.updatRewaVideoBean = updatRewaVideoBean;
            index = 0;
            applyAdvertising(index,this.updatRewaVideoBean);
        }
    }

    /**
     * Tries the entry at index. If its platform does not report loaded, it moves to the next
     * entry, so the call runs through the list until one loads or the list ends. For example, with
     * three entries where only the third loads, it tries 0, then 1, then 2.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean updatRewaVideoBean) {
        if (updatRewaVideoBean != null && updatRewaVideoBean.data != null && updatRewaVideoBean.data.adList != null) {
            if (updatRewaVideoBean.data.adList.size() <= index) {
                return;
            }
            ReportAdPoint reportAdPoint = new ReportAdPoint();
            reportAdPoint.ad_unit = "double_jinbi_card_detail";
            reportAdPoint.ad_unit_name = "金币";
            // The report point carries the type, id and child platform of the chosen entry for the
            // loader's reporting.
            reportAdPoint.format = updatRewaVideoBean.data.adList.get(index).type;
            reportAdPoint.ad_id = updatRewaVideoBean.data.adList.get(index).adId;
            reportAdPoint.platform = updatRewaVideoBean.data.adList.get(index).childPlatform;
            platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context, updatRewaVideoBean.data.adList.get(index), reportAdPoint, multipleRewardedAdListener);
            if (!platform.loaded) {
                // try the next ad in the list
                this.index ++;
               applyAdvertising(this.index, this.updatRewaVideoBean);
            }
        }
    }
    private void loadAd() {
        if (context == null) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_scratch_card_detail";
        reportAdPoint.ad_unit_name = "刮刮卡";
        reportAdPoint.ad_id = "YOUR_INTERSTITIAL_AD_ID";
        // Stage "1" is recorded when the load is requested. The listener below records "2" on
        // load, "3" on show and "4" on click.
        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
        mInterstitialAd =
                TaurusXAdLoader.getInterstitial(context, "YOUR_INTERSTITIAL_AD_ID");
        mInterstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
                // Shows the interstitial only if the close tap found it not ready, then clears the
                // flag so later loads do not pop it up.
                if(showAd){
                    mInterstitialAd.show();
                }
                showAd = false;
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "3", null);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "4", null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        });
        // The express ad size is set to the full screen in dp.
        mInterstitialAd.setExpressAdSize(new AdSize(ScreenUtil.getScreenWidthDp(context),
                ScreenUtil.getScreenHeightDp(context)));
        mInterstitialAd.loadAd();
    }
    private void showAd() {

        // The interstitial is shown only while ABFunctionUtils.isShowAdOpen() is true. Otherwise
        // the tap only closes the dialog.
        if(ABFunctionUtils.isShowAdOpen()){
            if(mInterstitialAd!=null&&mInterstitialAd.isReady()){
                mInterstitialAd.show();
            } else {
                // Requests another load and sets showAd so that onAdLoaded shows the ad when it
                // arrives.
                TaurusXAdLoader.loadInterstitial(context, "YOUR_INTERSTITIAL_AD_ID");
                showAd = true;
            }
        }
        // The dialog is dismissed right away, whether or not an ad appeared.
        dismiss();
    }
}
