/*
 * Wraps the TaurusX ad SDK for feed-list (native) ads and interstitials, with event tracking
 * through AnalysisUtil and scene reports through ReportEventWrapper. The load methods create a
 * loader object, attach its listener to the SDK ad, and only then start loading. The loader then
 * keeps the load outcome in its own fields, so callers can register observers or call show/display
 * later. Static helpers turn a layout resource into a NativeAdLayout and add a feed's view to a
 * container with a horizontal margin. Instances are obtained through the synchronized lazy
 * singleton get().
 */
package com.talrarel.earnmoney.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ad.AdConstant;
import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.AnalysisUtil;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.taurusx.ads.core.api.ad.feedlist.Feed;
import com.taurusx.ads.core.api.ad.feedlist.FeedList;
import com.taurusx.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.AdListener;
import com.taurusx.ads.core.api.listener.FeedAdListener;
import com.taurusx.ads.core.api.listener.SimpleAdListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * 信息流和插屏广告 (TaurusX): 加载器, 子任务退出插屏, 信息流的布局
 */
public class WeSdkManager {

    /**
     * 信息流展示的场景, 展示时上报
     */
    public enum FeedListScene {
        UNKNOWN, CHECK_IN, CHIP_CLOSE, DRINK, IDIOM_BOTTOM, IDIOM_TIMES, LUCKY_TURNTABLE, NATIONAL_DAY,
        REWARD_COIN, STEP_EXCHANGE
    }

    /**
     * 插屏展示的场景, 展示时上报
     */
    public enum InterstitialScene {
        NATIONAL_DAY
    }

    private static WeSdkManager sInstance;

    /**
     * Lazily creates the one shared instance, and is synchronized so concurrent first calls cannot
     * create two.
     */
    public static synchronized WeSdkManager get() {
        if (sInstance == null) {
            sInstance = new WeSdkManager();
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- 信息流

    /**
     * 加载一条信息流; marginDp: 展示时左右留出的总宽度
     */
    public FeedListLoader loadFeedList(Context context, String unit, NativeAdLayout layout, FeedListScene scene, int marginDp) {
        // The loader is built first so that its listener exists before the SDK is told to load,
        // and the load outcome reaches FeedListLoader.complete().
        FeedListLoader loader = new FeedListLoader(unit, layout, scene, marginDp);
        FeedList feedList = TaurusXAdLoader.getFeedList(context, unit);
        feedList.setAdListener(loader.adListener);
        AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.FEED_LIST, AnalysisUtil.ClickFlag.LOADING, unit, "");
        // Requests a single feed ad; show() and the load callbacks only ever use the first entry.
        TaurusXAdLoader.loadFeedList(context, unit, 1);
        return loader;
    }

    /**
     * 已有信息流就直接放进 container, 否则加载完再放; 各回调转给 listener
     */
    public static void loadOrShowFeedList(Activity activity, ViewGroup container, String unit, int marginDp, FeedAdListener listener) {
        // The activity, container and caller listener are held weakly, so a pending load does not
        // keep a closed screen or its listener in memory.
        FeedList feedList = TaurusXAdLoader.getFeedList(activity, unit);
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<ViewGroup> containerRef = new WeakReference<>(container);
        WeakReference<FeedAdListener> listenerRef = new WeakReference<>(listener);
        feedList.setAdListener(new FeedAdListener() {
            @Override
            public void onAdLoaded() {
                FeedAdListener l = listenerRef.get();
                if (l != null) l.onAdLoaded();
                Activity act = activityRef.get();
                ViewGroup box = containerRef.get();
                // The view is only inserted while the activity is alive and not finishing, so a
                // load that ends after the user left does nothing but notify the listener.
                if (act != null && box != null && !act.isFinishing()) {
                    box.removeAllViews();
                    // The first feed of the list is rendered, always with the close-alert layout,
                    // whatever layout the caller may use elsewhere.
                    addFeedView(box, feedList.getFeedList().get(0), buildLayoutForCloseAlert(), marginDp);
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                FeedAdListener l = listenerRef.get();
                if (l != null) l.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdShown(Feed feed) {
                FeedAdListener l = listenerRef.get();
                if (l != null) l.onAdShown(feed);
            }

            @Override
            public void onAdClicked(Feed feed) {
                FeedAdListener l = listenerRef.get();
                if (l != null) l.onAdClicked(feed);
            }

            @Override
            public void onAdClosed(Feed feed) {
                FeedAdListener l = listenerRef.get();
                if (l != null) l.onAdClosed(feed);
            }
        });
        // When an ad is already ready it is rendered at once, and the caller's onAdLoaded is not
        // called on this path. The listener set above still forwards the later shown, clicked and
        // closed callbacks.
        if (feedList.isReady()) {
            container.removeAllViews();
            addFeedView(container, feedList.getFeedList().get(0), buildLayoutForCloseAlert(), marginDp);
        } else {
            TaurusXAdLoader.loadFeedList(activity, unit, 1);
        }
    }

    /**
     * Adds the feed's view at full width and wrap-content height. Half of marginDp, converted to
     * pixels, goes on each side.
     */
    private static void addFeedView(ViewGroup container, Feed feed, NativeAdLayout layout, int marginDp) {
        View view = feed.getView(layout);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The density is applied before halving and the result is truncated. For example, marginDp
        // 32 at density 3 gives 32*3/2 = 48 px per side, and marginDp 15 at density 1.5 gives
        // 11.25, which becomes 11 px.
        int margin = (int) (marginDp * container.getResources().getDisplayMetrics().density / 2);
        params.setMargins(margin, 0, margin, 0);
        container.addView(view, params);
    }

    /**
     * 一条信息流的加载和展示: 加载完 (成功或失败) 通知 observerComplete, 被点击通知 observerClick
     */
    public static class FeedListLoader {

        public interface OnCompleteObserver {
            void onComplete(boolean success);
        }

        private final String unit;
        private final NativeAdLayout layout;
        private final FeedListScene scene;
        private final int marginDp;
        /**
         * complete records that a load outcome (success or failure) has arrived, and ready records
         * whether it was a success. Both only change inside complete().
         */
        private boolean complete;
        private boolean ready;
        /**
         * There is one observer slot each for completion and click; registering again replaces the
         * previous observer.
         */
        private OnCompleteObserver completeObserver;
        private Runnable clickObserver;

        /**
         * Load success is tracked as LOADED and marks the loader ready. Failure only marks it
         * complete. A show is tracked and also reported with the scene name, a click is tracked
         * and then forwarded to clickObserver, and close is ignored.
         */
        private final FeedAdListener adListener = new FeedAdListener() {
            @Override
            public void onAdLoaded() {
                AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.FEED_LIST, AnalysisUtil.ClickFlag.LOADED, unit, "");
                complete(true);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                complete(false);
            }

            @Override
            public void onAdShown(Feed feed) {
                AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.FEED_LIST, AnalysisUtil.ClickFlag.DISPLAY, unit, "");
                ReportEventWrapper.get().reportEvent("feed_list_show", scene.name());
            }

            @Override
            public void onAdClicked(Feed feed) {
                AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.FEED_LIST, AnalysisUtil.ClickFlag.CLICKED, unit, "");
                if (clickObserver != null) clickObserver.run();
            }

            @Override
            public void onAdClosed(Feed feed) {
            }
        };

        FeedListLoader(String unit, NativeAdLayout layout, FeedListScene scene, int marginDp) {
            this.unit = unit;
            this.layout = layout;
            this.scene = scene;
            this.marginDp = marginDp;
        }

        private void complete(boolean success) {
            // 只通知一次: 之后别处再加载同一广告位 (同一个 FeedList) 不再回到已关的弹窗
            if (complete) return;
            complete = true;
            // Because the first outcome wins, ready is also frozen. A success that arrives after
            // an earlier failure leaves the loader not ready for good.
            ready = success;
            if (completeObserver != null) completeObserver.onComplete(success);
        }

        public boolean isReady() {
            return ready;
        }

        /**
         * 已加载完时立即通知
         */
        public void observerComplete(OnCompleteObserver observer) {
            completeObserver = observer;
            // The stored outcome is replayed so that a late observer is not missed. For example,
            // if loading already failed, the new observer gets onComplete(false) straight away.
            if (complete) observer.onComplete(ready);
        }

        public void observerClick(Runnable observer) {
            clickObserver = observer;
        }

        public void show(ViewGroup container) {
            show(container, false);
        }

        /**
         * removeOld: 先清空 container
         */
        public void show(ViewGroup container, boolean removeOld) {
            // Reads the unit's current feed ads from the SDK instead of a stored Feed. It returns
            // silently when the load did not succeed, the container is null, or there is no feed,
            // and otherwise renders the first feed with this loader's layout and margin.
            List<Feed> feeds = TaurusXAdLoader.getFeedListAds(unit);
            if (!ready || container == null || feeds == null || feeds.isEmpty()) return;
            if (removeOld) container.removeAllViews();
            addFeedView(container, feeds.get(0), layout, marginDp);
        }
    }

    // ---------------------------------------------------------------- 插屏

    public InterstitialLoader loadInterstitial(Activity activity, String unit, InterstitialScene scene) {
        // As with feed lists, the loader's listener is attached before loadAd so the load outcome
        // sets its failed flag.
        InterstitialAd ad = TaurusXAdLoader.getInterstitial(activity, unit);
        InterstitialLoader loader = new InterstitialLoader(ad, unit, scene);
        ad.setAdListener(loader.adListener);
        AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.INTERSTITIAL, AnalysisUtil.ClickFlag.LOADING, unit, "");
        ad.loadAd();
        return loader;
    }

    /**
     * 预加载插屏 (已就绪则不再加载), 之后用 isInterstitialReady / showInterstitial
     */
    public void prestrainInterstitial(Context context, String unit) {
        prestrainInterstitial(context, unit, null);
    }

    /**
     * The tracking listener is attached on every call, but loading only starts when the ad is not
     * yet ready. If it is already ready, no LOADING event is tracked and the given listener gets
     * no onAdLoaded from this call.
     */
    public void prestrainInterstitial(Context context, String unit, SimpleAdListener listener) {
        InterstitialAd ad = TaurusXAdLoader.getInterstitial(context, unit);
        ad.setAdListener(trackingListener(unit, listener));
        if (!ad.isReady()) {
            AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.INTERSTITIAL, AnalysisUtil.ClickFlag.LOADING, unit, "");
            ad.loadAd();
        }
    }

    public boolean isInterstitialReady(String unit) {
        return TaurusXAdLoader.isInterstitialReady(unit);
    }

    public void showInterstitial(String unit) {
        // Does nothing unless the unit's interstitial is ready, and shows it through the
        // application context without passing an activity.
        if (!isInterstitialReady(unit)) return;
        TaurusXAdLoader.getInterstitial(EMApp.get().getAppCtx(), unit).show();
    }

    /**
     * 子任务 (小游戏, 猜成语, 转盘) 退出插屏: 预加载
     */
    public void loadSubTaskExitAd() {
        prestrainInterstitial(EMApp.get().getAppCtx(), AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL);
    }

    /**
     * 子任务退出插屏: 已就绪才展示, listener 可为 null
     */
    public void displaySubTaskExitAd(Activity activity, SimpleAdListener listener) {
        String unit = AdConstant.PID_SUB_TASK_EXIT_INTERSTITIAL;
        // Skips when there is no activity, it is finishing, or no ad is ready, so the exit ad
        // never triggers a load here; loading happens through loadSubTaskExitAd.
        if (activity == null || activity.isFinishing() || !isInterstitialReady(unit)) return;
        InterstitialAd ad = TaurusXAdLoader.getInterstitial(activity, unit);
        // The tracking listener is attached right before showing, so shown, clicked and closed
        // callbacks reach the given listener, which may be null.
        ad.setAdListener(trackingListener(unit, listener));
        ad.show(activity);
    }

    /**
     * Tracks LOADED, DISPLAY and CLICKED events for the unit and forwards every callback to
     * listener when it is not null. Load failure and close are forwarded but not tracked.
     */
    private static AdListener trackingListener(String unit, AdListener listener) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.INTERSTITIAL, AnalysisUtil.ClickFlag.LOADED, unit, "");
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                if (listener != null) listener.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdShown() {
                AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.INTERSTITIAL, AnalysisUtil.ClickFlag.DISPLAY, unit, "");
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onAdClicked() {
                AnalysisUtil.INSTANCE.adTrack(AnalysisUtil.LogType.INTERSTITIAL, AnalysisUtil.ClickFlag.CLICKED, unit, "");
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onAdClosed();
            }
        };
    }

    /**
     * 一条插屏的加载和展示: 加载失败 isFailed, 关闭时通知 observerClose
     */
    public static class InterstitialLoader {

        private final InterstitialAd ad;
        private final InterstitialScene scene;
        /**
         * failed is only ever set to true, by a load failure, and is never reset.
         */
        private boolean failed;
        private Runnable closeObserver;

        private final AdListener adListener;

        InterstitialLoader(InterstitialAd ad, String unit, InterstitialScene scene) {
            this.ad = ad;
            this.scene = scene;
            // Wrapping in trackingListener keeps the standard tracking. The inner listener adds
            // the failed flag, the scene report on show and the close observer.
            adListener = trackingListener(unit, new SimpleAdListener() {
                @Override
                public void onAdFailedToLoad(AdError adError) {
                    failed = true;
                }

                @Override
                public void onAdShown() {
                    ReportEventWrapper.get().reportEvent("interstitial_show", InterstitialLoader.this.scene.name());
                }

                @Override
                public void onAdClosed() {
                    if (closeObserver != null) closeObserver.run();
                }
            });
        }

        public boolean isReady() {
            return ad.isReady();
        }

        public boolean isFailed() {
            return failed;
        }

        public void display(Activity activity) {
            if (!isReady()) return;
            // The loader's listener is set again right before showing, so the shown and closed
            // callbacks come to this loader.
            ad.setAdListener(adListener);
            ad.show(activity);
        }

        public void observerClose(Runnable observer) {
            closeObserver = observer;
        }
    }

    // ---------------------------------------------------------------- 信息流的布局

    private static final Random random = new Random();

    /**
     * Every layout built here binds the same title and call-to-action view ids and differs only in
     * the layout resource.
     */
    private static NativeAdLayout layout(int layoutId) {
        return NativeAdLayout.Builder()
                .setLayoutId(layoutId)
                .setTitleId(R.id.textview_title)
                .setCallToActionId(R.id.button_call_to_action)
                .build();
    }

    /**
     * 猜成语底部: 标题和五个备选字
     */
    public static NativeAdLayout buildLayoutForBottom() {
        return layout(R.layout.ad_feed_idiom_bottom);
    }

    /**
     * 弹窗底部, 深色, 带倒计时关闭
     */
    public static NativeAdLayout layoutForBottomAlert_darkStyle() {
        return layout(R.layout.ad_feed_alert_dark);
    }

    public static NativeAdLayout buildLayoutForDoubleAlertNew() {
        return layout(R.layout.ad_feed_alert_dark);
    }

    /**
     * 关闭弹窗时的全屏信息流
     */
    public static NativeAdLayout buildLayoutForCloseAlert() {
        return layout(R.layout.ad_feed_alert);
    }

    public static NativeAdLayout buildLayoutForCloseAlert2() {
        return layout(R.layout.ad_feed_alert_dark);
    }

    /**
     * separateRate: 用带倒计时关闭的深色布局的比例 (0..1)
     */
    public static NativeAdLayout buildLayoutForCloseAlert(float separateRate) {
        // nextFloat() is in [0, 1), so separateRate 0 never picks the dark layout, 1 always does,
        // and 0.3 picks it about 30% of the time.
        return random.nextFloat() < separateRate ? buildLayoutForCloseAlert2() : buildLayoutForCloseAlert();
    }

    public static NativeAdLayout buildLayoutForCloseAlertCTRStyle(String unit, boolean dark) {
        // The dark flag alone selects between the dark and the plain close-alert layout.
        return dark ? buildLayoutForCloseAlert2() : buildLayoutForCloseAlert();
    }
}
