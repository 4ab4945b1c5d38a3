/*
 * Shows a non-cancelable dialog whose image button plays a rewarded video ad, and once the video
 * closes it asks the server for a reward. On creation it requests an ad list from MultipleAdUtils.
 * It then walks that list from entry 0 until one entry reports loaded, and each load error moves
 * adIndex on to the next entry. A tap before the ad is ready sets showAd, so onAdReadyOrLoad shows
 * the video when it becomes ready. The static hasGetHongGuo flag is shared by every instance and
 * blocks repeat reward requests until one of them fails.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FarmTreeFiveDialog extends BaseDialog {
    @BindView(R.id.kanshipin)
    ImageView kanshipin;
    Unbinder bind;
    Context context;
    private OnDialogCloseListener closeListener;

    private AdPlatform platform;
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    private static final String TAG = "FarmTreeFiveDialog";
    private UpdatRewaVideoBean updatRewaVideoBean;
    /**
     * Position in updatRewaVideoBean.data.adList of the entry being tried; both applyAdvertising
     * and onAdError advance it.
     */
    private int adIndex;
    /**
     * Static, so one successful or pending reward request blocks getHongGuo for every later dialog
     * in the process.
     */
    private static boolean hasGetHongGuo;
    /**
     * True only when the user tapped while no ad was ready, so the next ready callback shows the
     * video.
     */
    private boolean showAd = false;
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // Acts only while the dialog is visible, and clears showAd either way so a later load
            // does not pop up a video unasked.
            if (isShowing()) {
                if (showAd && MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context,platform, multipleRewardedAdListener);
                }
                showAd = false;
            }
        }

        @Override
        public void onAdShow(String adUnit) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClick(String adUnit) {

        }

        @Override
        public void onAdClose(String rewardId, String adUnit) {
            // Dismisses the dialog and notifies closeListener before the reward request, whether
            // or not the video was watched to the end.
            closeDialog();
            getHongGuo();
        }

        @Override
        public void onAdFinish(String rewardId, String adUnit, String platform) {

        }

        @Override
        public void onAdError(String ms) {
            // Falls through to the next entry; with three entries, an error at index 2 makes
            // adIndex 3 and loading stops.
            adIndex++;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean);
            }
        }
    };

    public FarmTreeFiveDialog(Context context) {
        // context is set only here, after the delegated constructor has run; with the two-argument
        // constructor it stays null and applyAdvertising loads nothing.
        this(context, R.style.dialogNoBg);
        this.context = context;
    }

    public FarmTreeFiveDialog(Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_farm_tree_five, null);
        bind = ButterKnife.bind(this, inflate);
        setContentView(inflate);
        // Back press and outside taps cannot close it; only closing the ad does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingLocal();
        kanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no ad is ready, showRewardedVideo is still called, and showAd lets
                // onAdReadyOrLoad retry once the ad loads.
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                     MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context,platform, multipleRewardedAdListener);
                     showAd = false;
                } else {
                     MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context,platform, multipleRewardedAdListener);
                     showAd = true;
                     ToastUtil.show("正在加载广告，请稍后");
                }
            }
        });

    }

    private void showRewarVideo(UpdatRewaVideoBean data) {
        // A null bean or null list leaves all state untouched; an empty list is stored but nothing
        // is loaded.
        if (data.data == null || data.data.adList == null) {
            return;
        }
        updatRewaVideoBean = data;
        if (updatRewaVideoBean.data.adList.size() > 0) {
            this.adIndex = 0;
            applyAdvertising(adIndex, updatRewaVideoBean);
        }
    }

    /**
     * Abstract with a no-op default, so callers override only what they need.
     */
    public abstract static class OnDialogCloseListener {
        public void onDialogClosed() {}
    }

    public FarmTreeFiveDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    private void closeDialog() {
        dismiss();
        if (closeListener != null) {
            closeListener.onDialogClosed();
        }
    }

    /**
     * Builds the report point for one list entry and loads that entry, recursing to the next entry
     * while the result is not loaded.
     */
    private void applyAdvertising(int index, UpdatRewaVideoBean data) {
        if (context == null) return;
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "fenhongguo";
        reportAdPoint.ad_unit_name = "tiyanfengongguo";
        reportAdPoint.format = data.data.adList.get(index).type;
        reportAdPoint.ad_id = data.data.adList.get(index).adId;
        reportAdPoint.platform = data.data.adList.get(index).childPlatform;
        // platform is replaced on every attempt, so button taps always use the latest entry.
        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context,data.data.adList.get(index), reportAdPoint, multipleRewardedAdListener);
        // Pre-increment checks the next entry: with two entries, a failed index 0 tries index 1,
        // and a failed index 1 gives 2, which is not < 2, so it stops.
        if (!platform.loaded && ++index < updatRewaVideoBean.data.adList.size()) {
            adIndex = index;
            applyAdvertising(index, updatRewaVideoBean);
        }
    }

    private void loadingLocal() {
        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean data) {
                // Exceptions from parsing the bean are only printed; onFailed ignores errors, so
                // the button then has no loaded platform.
                try {
                    showRewarVideo(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    private void getHongGuo() {
        if (hasGetHongGuo) return;
        // Set before the request so repeated closes send at most one; onFailed clears it to allow
        // a retry.
        hasGetHongGuo = true;
        RestManager.get().getHongHong(getContext(), "1", "10", new RestManager.FenGuoGuoCallBack() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);

            }

            @Override
            public void onFailed(int code, String text) {
                super.onFailed(code, text);
                hasGetHongGuo = false;
            }
        });
    }
}
