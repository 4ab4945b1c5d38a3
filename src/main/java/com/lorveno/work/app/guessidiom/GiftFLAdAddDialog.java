/*
 * Reward dialog that plays a rewarded video from the get button and shows a feed ad under it.
 * Subclasses call setVideoAdUnit, which starts preloading, and setFLAdUnit before show, and show
 * loads the feed into adContainer. When the video closes, onVideoClosed runs and then the dialog
 * dismisses, so the subclass grants its reward before the dialog goes away.
 */
package com.lorveno.work.app.guessidiom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.view.dialog.BaseDialog;

/**
 * 看视频领奖励的弹窗: 顶部图片, 领取按钮 (放视频), 下方信息流广告, 关闭按钮.
 * 视频看完关闭时调 onVideoClosed 并关闭弹窗
 */
public class GiftFLAdAddDialog extends BaseDialog {

    protected Context context;
    protected ImageView headerImage;
    protected View getBtn;
    protected View countDownCloseBtn;
    private final LinearLayout adContainer;
    private String videoAdUnit = "";
    private String flAdUnit = "";
    private WeSdkManager.FeedListLoader flAdLoader;

    public GiftFLAdAddDialog(Context context) {
        super(context, R.style.dialogNoBg);
        this.context = context;
        setContentView(R.layout.dialog_gift_fl_ad_add);
        headerImage = findViewById(R.id.gift_header_iv);
        getBtn = findViewById(R.id.gift_get_tv);
        countDownCloseBtn = findViewById(R.id.gift_close_iv);
        adContainer = findViewById(R.id.gift_ad_container);
        // Not cancelable, so back presses and outside taps do nothing; only the close button or a
        // finished video dismiss it.
        setCancelable(false);
        getBtn.setOnClickListener(v -> playVideo());
        countDownCloseBtn.setOnClickListener(v -> dismiss());
    }

    /**
     * 领取按钮放的激励视频, 设置时开始预加载
     */
    public void setVideoAdUnit(String unit) {
        videoAdUnit = unit;
        if (!StringUtil.isEmpty(unit)) {
            // An empty unit is stored but not preloaded.
            RewardVideoManager.get(unit).loadIfNecessary(context, RewardVideoManager.RewardVideoScene.UnKnown);
        }
    }

    /**
     * 下方的信息流广告, show 时加载并展示
     */
    public void setFLAdUnit(String unit) {
        flAdUnit = unit;
    }

    @Override
    public void show() {
        super.show();
        // No feed unit means no feed ad; the load starts again each time show is called.
        if (!StringUtil.isEmpty(flAdUnit)) {
            flAdLoader = WeSdkManager.get().loadFeedList(context, flAdUnit, WeSdkManager.buildLayoutForBottom(),
                    WeSdkManager.FeedListScene.IDIOM_TIMES, 15);
            // The callback shows the loader's ad in adContainer whatever success value it
            // receives.
            flAdLoader.observerComplete(success -> flAdLoader.show(adContainer, true));
        }
    }

    /**
     * 视频看完关闭后的奖励, 子类覆盖
     */
    protected void onVideoClosed() {
    }

    private void playVideo() {
        boolean played = RewardVideoManager.get(videoAdUnit).displayIfReady(activity(), new RewardVideoManager.OnVideoDisplayListener() {
            @Override
            public void onClose() {
                onVideoClosed();
                dismiss();
            }
        });
        // displayIfReady returns false when no video could be shown, and the user gets a retry
        // toast instead.
        if (!played) {
            ToastUtil.show("视频加载中, 请稍后再试");
        }
    }

    /** 弹窗的 context 可能是包着 Activity 的 ContextWrapper */
    private Activity activity() {
        Context c = context;
        // Unwraps nested ContextWrappers until an Activity turns up; a context that is neither
        // yields null.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}
