/*
 * Keeps one manager per rewarded-video ad unit in a static map. Each manager tracks whether a load
 * is in flight, the last scene, a pending ready listener and the current display listener.
 * loadIfNecessary starts at most one TaurusX load at a time and parks the listener until
 * onAdLoaded. displayIfReady shows the ad only when the loader reports it ready, and the shared
 * adListener routes show, click, reward and close events, reloading after close when asked. Both
 * listeners are one-shot: each is cleared before it is called, and a failed load also clears the
 * pending ready listener.
 */
package com.talrarel.earnmoney.manager;

import android.app.Activity;
import android.content.Context;

import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.AnalysisUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.SimpleRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频 (TaurusX), 每个广告位一个: 按需加载, 就绪后展示
 */
public class RewardVideoManager {

    /**
     * 看视频的场景, 展示时上报
     */
    public enum RewardVideoScene {
        UnKnown, CheckIn, VideoTask, LuckyTurntable, LuckyCard, LuckyCardDouble, StepExchange, Drink,
        NATIONAL_DAY, PHRASE_MONEY_30, REMOVE_COIN, ACTIVITY_OPEN_RED_PACK
    }

    /**
     * 加载结果: 新加载完成时先 onLoaded 再 onReady, 已就绪时只 onReady
     */
    public interface OnVideoReadListener {
        void onLoaded();

        void onReady();
    }

    /**
     * 展示过程的回调, 按需覆盖
     */
    public static abstract class OnVideoDisplayListener {
        public void onShow() {
        }

        public void onClick() {
        }

        // 视频看完, 可以发奖励
        public void onReward() {
        }

        public void onClose() {
        }
    }

    /**
     * Entries are never removed, and access goes only through the synchronized get.
     */
    private static final Map<String, RewardVideoManager> managers = new HashMap<>();

    private final String adUnit;
    /**
     * Set only by loadIfNecessary, so both the reported show scene and the reload after close use
     * the scene of the most recent load request.
     */
    private RewardVideoScene scene = RewardVideoScene.UnKnown;
    /**
     * Stops duplicate loads; it is reset on both a successful and a failed load.
     */
    private boolean loading;
    private Context appContext;
    private boolean reloadAfterClose;
    private OnVideoReadListener readListener;
    private OnVideoDisplayListener displayListener;

    private final SimpleRewardedVideoAdListener adListener = new SimpleRewardedVideoAdListener() {
        @Override
        public void onAdLoaded() {
            loading = false;
            AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.REWARDED_VIDEO, AnalysisUtil.ClickFlag.LOADED, adUnit, "");
            // The listener is cleared before it is called, so a listener that calls
            // loadIfNecessary again can register a new one without it being wiped.
            OnVideoReadListener listener = readListener;
            readListener = null;
            if (listener != null) {
                listener.onLoaded();
                listener.onReady();
            }
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            // A failed load drops the pending listener without calling it, so a caller waiting for
            // onReady gets no callback.
            loading = false;
            readListener = null;
        }

        @Override
        public void onAdShown() {
            AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.REWARDED_VIDEO, AnalysisUtil.ClickFlag.DISPLAY, adUnit, "");
            ReportEventWrapper.get().reportEvent("reward_video_show", scene.name());
            if (displayListener != null) displayListener.onShow();
        }

        @Override
        public void onAdClicked() {
            AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.REWARDED_VIDEO, AnalysisUtil.ClickFlag.CLICKED, adUnit, "");
            if (displayListener != null) displayListener.onClick();
        }

        @Override
        public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
            if (displayListener != null) displayListener.onReward();
        }

        @Override
        public void onAdClosed() {
            // The listener is cleared before onClose, so a display started from inside onClose
            // keeps its new listener.
            OnVideoDisplayListener listener = displayListener;
            displayListener = null;
            if (listener != null) listener.onClose();
            // The reload uses the application context and scene saved earlier, so it needs no
            // activity.
            if (reloadAfterClose) loadIfNecessary(appContext, scene);
        }
    };

    private RewardVideoManager(String adUnit) {
        this.adUnit = adUnit;
    }

    public static synchronized RewardVideoManager get(String adUnit) {
        RewardVideoManager manager = managers.get(adUnit);
        if (manager == null) {
            manager = new RewardVideoManager(adUnit);
            managers.put(adUnit, manager);
        }
        return manager;
    }

    public boolean isReady() {
        return TaurusXAdLoader.isRewardedVideoReady(adUnit);
    }

    public void loadIfNecessary(Context context, RewardVideoScene scene) {
        loadIfNecessary(context, scene, null);
    }

    /**
     * 已就绪: 立即 onReady; 正在加载: 加载完成时回调; 否则开始加载
     */
    public void loadIfNecessary(Context context, RewardVideoScene scene, OnVideoReadListener listener) {
        this.scene = scene;
        // Only the application context is kept, so no Activity is held after it finishes.
        this.appContext = context.getApplicationContext();
        if (isReady()) {
            if (listener != null) listener.onReady();
            return;
        }
        // A later listener replaces one that is still waiting: if A is registered and B arrives
        // mid-load, only B hears onLoaded and onReady.
        if (listener != null) readListener = listener;
        // A second call during a load only swaps the listener and returns, so no second request is
        // made.
        if (loading) return;
        loading = true;
        AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.REWARDED_VIDEO, AnalysisUtil.ClickFlag.LOADING, adUnit, "");
        // The listener is attached before loading starts so the load events are not missed.
        TaurusXAdLoader.getRewardedVideo(appContext, adUnit).setAdListener(adListener);
        TaurusXAdLoader.loadRewardedVideo(appContext, adUnit);
    }

    public boolean displayIfReady(Activity activity) {
        return displayIfReady(activity, true, null);
    }

    public boolean displayIfReady(Activity activity, OnVideoDisplayListener listener) {
        return displayIfReady(activity, true, listener);
    }

    /**
     * 只在已就绪时展示, 返回是否展示了; reloadAfterClose: 关闭后是否再加载一条
     */
    public boolean displayIfReady(Activity activity, boolean reloadAfterClose, OnVideoDisplayListener listener) {
        // Returns false without changing any state, so the listener passed in is never called.
        if (activity == null || activity.isFinishing() || !isReady()) {
            return false;
        }
        this.reloadAfterClose = reloadAfterClose;
        this.appContext = activity.getApplicationContext();
        displayListener = listener;
        // The listener is attached again to the ad obtained with this activity, so show events
        // reach this manager even if no earlier load set it up.
        TaurusXAdLoader.getRewardedVideo(activity, adUnit).setAdListener(adListener);
        TaurusXAdLoader.showRewardedVideo(activity, adUnit);
        return true;
    }
}
