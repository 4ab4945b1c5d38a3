/*
 * Shows a full-screen, non-cancelable dialog that announces a water-drop amount. Its button and
 * its close icon do the same thing: post an EventBus event chosen by updateSta, show an
 * interstitial if one is ready, then dismiss. When ABFunctionUtils.isShowAdOpen() is true, the
 * theme constructor starts loading that interstitial and reports its stages through ReportUtil. A
 * bottom feed ad appears only if setBottomFLAdUnit stored a unit before displaySafely is called.
 */
package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.StringUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.config.AdSize;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleAdListener;
import com.taurusx.ads.core.api.utils.ScreenUtil;
import com.lorveno.work.app.utils.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FarmTreeNineDialog extends BaseDialog {
    @BindView(R.id.award_coin_title_tv)
    TextView award_coin_title_tv;
    @BindView(R.id.count_down_btn)
    ImageView count_down_btn;
    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    ImageView icon_close_iv;
    String dropDelt;
    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;
    Context context;
    private String bottomFLUnit;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    /**
     * 1 posts "updateDialog", 2 posts an empty string, and any other value, including the default
     * 0, posts nothing.
     */
    int updateSta;
    /**
     * Shared by every ReportUtil.reportAd call for this dialog's interstitial.
     */
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();

    public FarmTreeNineDialog(Context context, String data) {
        // The delegated constructor has already bound award_coin_title_tv; a null amount keeps the
        // layout's own text.
        this(context, R.style.dialogNoBg);
        this.dropDelt = data;
        if (dropDelt != null) {
            award_coin_title_tv.setText("+" + dropDelt + "水滴");
        }
    }

    public FarmTreeNineDialog(Context context, String data, int updataSta) {
        this(context, R.style.dialogNoBg);
        this.dropDelt = data;
        if (dropDelt != null) {
            award_coin_title_tv.setText("+" + dropDelt + "水滴");
        }
        this.updateSta = updataSta;
    }
    private InterstitialAd mInterstitialAd;
    Unbinder bind;

    public FarmTreeNineDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Assigned before loadAd, which returns early on a null context; the ad request starts
        // before the layout is inflated.
        this.context = context;
        if (ABFunctionUtils.isShowAdOpen()) {
            loadAd();
        }
        View inflate = View.inflate(context, R.layout.dialog_farm_nine_layout, null);
        bind = ButterKnife.bind(this, inflate);
        icon_close_iv = inflate.findViewById(R.id.icon_close_iv);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Centered and stretched to MATCH_PARENT so the dialog fills the screen.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        count_down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });
        icon_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });
    }

    public void displaySafely() {
        // show() runs first so onCreate has finished and the bottom views are attached before the
        // feed ad loads.
        show();
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        } else {
            bottom_img_bg.setVisibility(View.GONE);
        }
    }

    private void loadAd() {
        if (context == null) return;
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "double_scratch_card_detail";
        reportAdPoint.ad_unit_name = "刮刮卡";

        reportAdPoint.ad_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        // Stage "1" is sent before loading, then "2" on load, "3" on show and "4" on click, all
        // with the same report point.
        ReportUtil.reportAd(reportAdPoints, reportAdPoint, "1", null);
        mInterstitialAd = TaurusXAdLoader.getInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                ReportUtil.reportAd(reportAdPoints, reportAdPoint, "2", null);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Load failures are not reported and trigger no retry.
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
                // Each close starts another interstitial load for the same unit through the
                // loader.
                TaurusXAdLoader.loadInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
        });

        // The ad size uses the screen's width and height in dp.
        mInterstitialAd.setExpressAdSize(new AdSize(ScreenUtil.getScreenWidthDp(context), ScreenUtil.getScreenHeightDp(context)));
        mInterstitialAd.loadAd();
    }

    private void showAd() {
        // The event is posted before any ad is shown and whether or not an ad is available.
        if (updateSta == 1) {
            EventBus.getDefault().post("updateDialog");
        } else if (updateSta == 2) {
            EventBus.getDefault().post("");
        }
        if (ABFunctionUtils.isShowAdOpen()) {
            // When the ad is not ready, only a new load is started and nothing is shown this time.
            if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                mInterstitialAd.show();

            } else {
                TaurusXAdLoader.loadInterstitial(context, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
        }
        // Dismissal happens on every path, straight after the ad show call.
        dismiss();
    }

    private void loadAndShowBottomFLAd() {
        if (context == null) return;
        bottomAdLoader = WeSdkManager.get().loadFeedList(context,
                bottomFLUnit,
                WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN,
                52);
        // The container is shown and scaled on Y from 0 to 1 over 300 ms only when loading
        // finishes successfully.
        bottomAdLoader.observerComplete(finished -> {
            if (finished) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);
                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f).setDuration(300).start();
            }
        });
        // The wrapper becomes visible at once, before the feed ad completes.
        rlBottomWrapper.setVisibility(View.VISIBLE);
    }

    public FarmTreeNineDialog setBottomFLAdUnit(String bottomFLAdUnit) {
        // With ads off the unit is forced to "", so displaySafely hides bottom_img_bg instead of
        // loading.
        if (ABFunctionUtils.isShowAdOpen()) {
            this.bottomFLUnit = bottomFLAdUnit;
        } else {
            this.bottomFLUnit = "";
        }
        return this;
    }
}
