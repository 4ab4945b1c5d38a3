/*
 * Shows a full-screen reward dialog with the user's coin balance and optional extras: a bottom
 * feed ad, a reward-video button, and a full-screen feed ad offered on close. Callers chain the
 * setters to fill in texts and ad units, then call displaySafely, which shows the dialog and
 * starts only the ad loads whose units were set. Ad readiness arrives through loader and
 * RewardVideoManager callbacks that reveal or animate views later. Closing runs through
 * closeDialog, and dismiss cancels the animations, unbinds the views and drops the host activity,
 * so the dialog must not be reused afterwards.
 */
package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.event.MessageEvent;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;

import org.greenrobot.eventbus.Subscribe;

public class GetGoldCoinsFiveDialog extends BaseDialog {

    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    /**
     * Context the dialog was built with; the bottom ad, the close full-screen ad and the download
     * path use it, the download path only when it is an Activity.
     */
    private Context context;
    private Unbinder bind;
    private FullFLAdTwoDialog fullFLAdDialog;
    /**
     * 测试下载按钮
     */
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;

    /**
     * 关闭按钮., 且有倒计时
     */
    @BindView(R.id.count_down_time_tv)
    TextView closeTimeTv2;
    @BindView(R.id.count_down_btn)
    ImageView closeBtn2;
    /**
     * 核心显示区
     */
    @BindView(R.id.award_coin_title_tv)
    TextView titleTextView;
    @BindView(R.id.award_coin_content_tv)
    TextView contentTextView;
    /**
     * 视频广告按钮
     */
    @BindView(R.id.watch_award_video_tv)
    TextView watchAwardTv;
    /**
     * 视频广告按钮， 右上角标识
     */
    @BindView(R.id.watch_award_video_tv_badge_text)
    TextView watchAwardBadgeTv;

    @BindView(R.id.ext_action_text_tv)
    TextView extActionTv;
    /**
     * 底部容器
     * 存放广告
     */
    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    /**
     * 我的金币, 以及提示
     */
    @BindView(R.id.coin_number_tv)
    TextView coinNumberTv;
    @BindView(R.id.cash_number_tv)
    TextView cashNumberTv;

    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;//底部广告和按钮的内容容器

    private Activity hostActivity;

    /**
     * Loader for the full-screen feed ad; closeDialog shows it only if it exists and reports ready
     * at close time.
     */
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private WeSdkManager.InterstitialLoader interstitialLoader;

    private String closeFullFLUnit;
    private String bottomFLUnit;
    private String videoUnit;

    private ScaleAnimation watchAwardBadgeAnim;
    private RotateAnimation headerCoinAnim;

    private boolean isVideoBadgeAnim;
    private String videoBadgeText;
    /**
     * Milliseconds the close button stays hidden behind a count-down; zero or below hides both the
     * count-down text and the button.
     */
    private long closeCountDownTime = 4000L;
    private OnVideoPlayActionListener videoPlayListener;
    private OnDialogCloseListener closeListener;

    /**
     * Read when the video ad is loaded, so it must be set before displaySafely to take effect.
     */
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private WeSdkManager.FeedListScene feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

    /**
     * Views are bound right after inflation, so every setter can touch them before the dialog is
     * shown. The window flags let it appear over the lock screen and keep the screen on, the
     * background is made transparent, and it fills the screen. Back and outside touches cannot
     * cancel it, so it closes only through closeDialog or a direct dismiss.
     */
    private GetGoldCoinsFiveDialog( Context context,int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public GetGoldCoinsFiveDialog(Context context) {
        this(context, R.style.dialogNoBg);

    }

    /**
     * A null or finishing activity is rejected so the dialog is never shown into a dead window.
     * The host activity is stored before the ad loads because loadCloseFullFLAd uses it as its
     * context and the video click uses it to display the ad. The unit fields are read only here,
     * so their setters must run earlier.
     */
    public void displaySafely(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        this.hostActivity = activity;
        show();
        if(!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }

        if(!StringUtil.isEmpty(videoUnit)) {
            loadAndShowVideoAdButton();
        }
        
        if(!StringUtil.isEmpty(closeFullFLUnit)) {

            loadCloseFullFLAd();
        }

        //显示我的金币
        displayMyCoin();

    }

    public GetGoldCoinsFiveDialog setBottomFLAdUnit(String unit) {
        bottomFLUnit = unit;
        return this;
    }

    public GetGoldCoinsFiveDialog setVideoPlayListener(OnVideoPlayActionListener l) {
        videoPlayListener = l;
        return this;
    }

    public GetGoldCoinsFiveDialog setOnCloseListener(OnDialogCloseListener l) {
        closeListener = l;
        return this;
    }

    /**
     * Sets plain formatted text first, then tries to replace it with a styled version; if styling
     * throws, the plain text stays. The string forms of the arguments are passed to RichTextUtil
     * together with a color and a 1.4 size factor; for example args (50, "x") become {"50", "x"},
     * and a null args array becomes an empty one.
     */
    public GetGoldCoinsFiveDialog setVideoUnit(String unit,String format,Object... args) {
        videoUnit = unit;
        String  ret = String.format(format,args);
        watchAwardTv.setText(ret);
        try {
            String[] argsList = new String[args == null ? 0 : args.length];
            for(int i = 0; args != null && i < args.length; i ++) {
                argsList[i] = String.valueOf(args[i]);
            }
            //#943E00
          CharSequence  retSpan = RichTextUtil.changeSpanColorAndSize(ret, Color.parseColor("#943E00"), 1.4f, null, argsList);
            watchAwardTv.setText(retSpan);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Shows the button at once and reports clicks with which = 0. Whichever setOnClickListener
     * runs last wins, and displaySafely installs the video-playing listener when a video unit is
     * set.
     */
    public GetGoldCoinsFiveDialog setVideoTitle(String  title, OnClickListener l) {

        watchAwardTv.setText(title);
        watchAwardTv.setVisibility(View.VISIBLE);
        watchAwardTv.setOnClickListener((v) -> {
            if(l != null) {
                l.onClick(GetGoldCoinsFiveDialog.this, 0);
            }
        });

        if(!StringUtil.isEmpty(videoBadgeText)) {
            displayVideoBadge(videoBadgeText, isVideoBadgeAnim);

        }
        return this;
    }

    /**
     * Only stored: the badge appears when setVideoTitle runs or the video becomes ready, so this
     * must be called before either.
     */
    public GetGoldCoinsFiveDialog setVideoBadgeText(String text, boolean anim) {
        videoBadgeText = text;
        isVideoBadgeAnim = anim;
        return this;
    }

    public GetGoldCoinsFiveDialog setCloseFullFLUnit(String closeFullFLUnit) {
        this.closeFullFLUnit = closeFullFLUnit;
        return this;
    }

    /**
     * Plain text goes to the left title only; the center and right titles are hidden.
     */
    public GetGoldCoinsFiveDialog setTitleText(String text) {
        award_coin_title_left_tv.setText(text);
        titleTextView.setVisibility(View.GONE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }


    /**
     * Formatted text goes to the center title with the left and right ones hidden, styled the same
     * way as setVideoUnit; if styling throws, the plain formatted text stays.
     */
    public GetGoldCoinsFiveDialog setTitleText(String format,Object... args) {
        String ret = String.format(format,args);

        titleTextView.setText(ret);
     CharSequence retSpan = ret;
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.GONE);
        award_coin_title_right_tv.setVisibility(View.GONE);


        try {
            String[] argsList = new String[args == null ? 0 : args.length];
            for(int i = 0; args != null && i < args.length; i ++) {
                argsList[i] = String.valueOf(args[i]);
            }
            //#FFAE04
             retSpan = RichTextUtil.changeSpanColorAndSize(ret, Color.parseColor("#FFAE04"), 1.4f, null, argsList);
            titleTextView.setText(retSpan);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Shows all three title views: the number in the center and the text on the left, while the
     * right one keeps whatever text it already holds.
     */
    public GetGoldCoinsFiveDialog setTitleText(String  text,int num) {
        titleTextView.setText("" + num);
        award_coin_title_left_tv.setText(text);
        titleTextView.setVisibility(View.VISIBLE);
        award_coin_title_left_tv.setVisibility(View.VISIBLE);
        award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    public GetGoldCoinsFiveDialog setContentText(String  format,Object... args) {

        String ret = String.format(format,args);
        contentTextView.setVisibility(View.VISIBLE);

     CharSequence  retSpan = ret;
        contentTextView.setText(ret);
        try {
            String[] argsList = new String[args == null ? 0 : args.length];
            for(int i = 0; args != null && i < args.length; i ++) {
                argsList[i] = String.valueOf(args[i]);
            }
            //#943E00
             retSpan = RichTextUtil.changeSpanColorAndSize(ret,
                    Color.parseColor("#943E00"), 1.4f, null, argsList);
        contentTextView.setText(retSpan);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }


    /**
     * Clicks are reported with the action view's own id as which, so a listener shared with
     * setVideoTitle (which = 0) can tell the two apart.
     */
    public GetGoldCoinsFiveDialog setExtActionText(String  text, OnClickListener l) {

        extActionTv.setVisibility(View.VISIBLE);
        extActionTv.setText(text);
        extActionTv.setOnClickListener((v) -> {
            if(l != null) {
                l.onClick(GetGoldCoinsFiveDialog.this, extActionTv.getId());
            }
        });

        return this;
    }

    /**
     * Stored and read when displaySafely starts the bottom-ad count-down, so it must be set before
     * displaySafely.
     */
    public GetGoldCoinsFiveDialog setCloseCountDownTime(long t) {
        closeCountDownTime = t;
        return this;
    }

    /**
     * 关闭， 叉掉.
     * @param v
     */
    @OnClick(R.id.count_down_btn)
    public void ViewClick(View v) {
        // The id check keeps closeDialog limited to the close button should this method get clicks
        // from another view.
        if (v.getId() == R.id.count_down_btn) {
            closeDialog();
        }

    }


    @Override
    public void dismiss() {
        // After the base dismiss, running animations are cancelled and the views are unbound. The
        // host activity is cleared so later ad callbacks cannot reach it.
        super.dismiss();
        if(watchAwardBadgeAnim != null) {
            watchAwardBadgeAnim.cancel();
        }

        if(headerCoinAnim != null) {
            headerCoinAnim.cancel();
        }
        bind.unbind();
        hostActivity = null;
    }

    /**
     * A close listener takes precedence: when one is set it is notified, and the full-screen ad is
     * never offered. Without a listener, a ready full-screen feed ad is shown in its own dialog
     * before this one is dismissed; otherwise the dialog is simply dismissed.
     */
    private void closeDialog() {
        if(closeListener != null) {
            closeListener.onDialogClosed();
            dismiss();
        } else if(closeFullFLLoader != null && closeFullFLLoader.isReady()) {
            fullFLAdDialog = new FullFLAdTwoDialog( context);
            fullFLAdDialog.display(closeFullFLLoader);

            fullFLAdDialog.setOnDismissListener((d) -> {

            });
            dismiss();
        } else {
            dismiss();
        }
    }

    private void loadAndShowBottomFLAd() {

        // The ad is requested with a layout, the CHECK_IN scene and the number 52.
        bottomAdLoader = WeSdkManager.get().loadFeedList(context,
                bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN,
                52);

        // On success the container is revealed and grown vertically from 0 to full height over 300
        // ms; a failed load, or a null container, leaves it hidden.
        bottomAdLoader.observerComplete((ok) -> {

            if( ok && bottomAdContainer != null ) {
                bottomAdContainer.setVisibility(View.VISIBLE);
                bottomAdLoader.show(bottomAdContainer);

                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0, 1).setDuration(300).start();
            }

        });

        // The wrapper is shown without waiting for the ad, so the close control inside it appears
        // even if the ad never loads.
        rlBottomWrapper.setVisibility(View.VISIBLE);

        // The count-down for the dialog's own close button starts only here, so it runs only when
        // a bottom unit was set. No extra listener is added because that button already reaches
        // ViewClick through its binding.
        initCloseView(closeTimeTv2, closeBtn2, false);
    }

    /**
     * Returns false when the root is null, when it lacks the ad wrapper or the wrapper is GONE, or
     * when it lacks the count-down views. Otherwise it starts a count-down on those views, which
     * then attaches a close listener when it finishes.
     */
    private boolean initAdClose(ViewGroup root) {
        if(root == null) {
            return false;
        }
        RelativeLayout rlAdWrapper = root.findViewById(R.id.rlAdWrapper);
        TextView tv = root.findViewById(R.id.count_down_time_tv);
        ImageView iv = root.findViewById(R.id.count_down_btn);
        if(rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE ) {
            return false;
        }
        if(tv == null || iv == null) {
            return false;
        }
        rlAdWrapper.setVisibility(View.VISIBLE);
        initCloseView(tv, iv, true);
        return true;
    }

    /**
     * Both views are hidden first, so with a count-down time of zero or below they stay hidden.
     * Otherwise the text shows the remaining seconds and, when the timer finishes, gives way to
     * the button.
     */
    private void initCloseView(final TextView closeTimeTv, final ImageView closeBtn, boolean setOKListener) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if(closeCountDownTime > 0){
            closeTimeTv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks arriving after the dialog stops showing are ignored, though the timer
                    // keeps running until it finishes.
                    if(isShowing()) {
                        // Integer division truncates, so 3999 ms left shows 3.
                        long time = millisUntilFinished / 1000;
                        closeTimeTv.setText(String.valueOf(time));
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        closeTimeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);

                        if(setOKListener) {
                            //此处已经在主线程中, 直接设置即可
                            initCloseIView(closeBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }



    }

    /**
     * Makes the button close the dialog through closeDialog. When a bottom ad loader exists, a
     * click on that ad also makes the button clickable again.
     */
    private void initCloseIView(ImageView closeBtn) {
        if(closeBtn != null) {
            closeBtn.setOnClickListener((v) -> {
                closeDialog();
            });
            if(bottomAdLoader != null) {
                bottomAdLoader.observerClick(() -> {
                    if(closeBtn != null) {
                        closeBtn.setClickable(true);
                    }
                });
            }
        }

    }


    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        //eventbus 接收消息

        if (event != null) {
            // Any non-null event reveals the test button, which then downloads the URL carried in
            // the event's message.
            test_btn_view.setVisibility(View.VISIBLE);
            test_btn_view.setOnClickListener((v) -> {
                DownloadListener(event.getMessage());
            });
        }

    }


    /**
     * The last path segment becomes the file name: a path ending in a/b/game becomes game.apk,
     * while one ending in game.apk is kept. The check only looks for "apk" anywhere in that
     * segment. Nothing is downloaded unless the dialog was built with an Activity.
     */
    private void  DownloadListener(String url) {
        //以链接最后一段作为文件名下载
        String[] split = url.split("/");
        String apkname = split[split.length - 1];
        if (!apkname.contains("apk")) {
            apkname += ".apk";
        }
        if(context instanceof Activity){
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(apkname)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
        }


    }







    private void loadAndShowVideoAdButton() {

        if(!TextUtils.isEmpty(videoUnit)) {
            //加载视频广告.
            //展示的时机在广告准备好之后.
            RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene,
                    new RewardVideoManager.OnVideoReadListener() {
                        @Override
                        public void onLoaded() {



                        }

                        @Override
                        public void onReady() {

                            // The button is revealed only if the dialog is still showing and the
                            // button is not already visible, so a button shown earlier by
                            // setVideoTitle is not animated again. The reveal grows it vertically
                            // from zero around its center over 500 ms.
                            if(isShowing() && watchAwardTv.getVisibility() != View.VISIBLE) {
                                watchAwardTv.setVisibility(View.VISIBLE);
                                ScaleAnimation anim = new ScaleAnimation(
                                        1.0f, 1.0f,
                                        0.0f, 1.0f,
                                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f
                                );
                                anim.setDuration(500);
                                watchAwardTv.startAnimation(anim);



                                if(!StringUtil.isEmpty(videoBadgeText)) {
                                    displayVideoBadge(videoBadgeText, isVideoBadgeAnim);

                                }
                            }

                            // The listener is notified on every ready callback, even when the
                            // button was not revealed.
                            if(videoPlayListener != null) {
                                videoPlayListener.onVideoReady(GetGoldCoinsFiveDialog.this);
                            }
                        }

                    });
        }


        watchAwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check_In_Double_Click
                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");

                // Plays the ad in the host activity if one is ready, returning false otherwise. A
                // new load is requested right after, in either case, so a video is prepared for
                // the next tap, and the toast tells the user the video is still loading.
                boolean fetchOk = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
                    @Override
                    public void onShow() {

                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsFiveDialog.this);
                        }
                    }

                    @Override
                    public void onClose() {

                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsFiveDialog.this);
                        }
                    }

                    @Override
                    public void onClick() {
                        super.onClick();

                    }
                });
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                if(! fetchOk) {
                    ToastUtil.show("视频还在加载中, 请稍后再试");
                }

            }

        });
    }







    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(closeFullFLUnit)) {
            // Uses the host activity as context, so it must run after displaySafely stores it. The
            // layout is built from a rate read from RemoteConfigManager, and the ad is requested
            // with the stored scene and the number 19.
            closeFullFLLoader = WeSdkManager.get().loadFeedList(hostActivity, closeFullFLUnit,
                    WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()),
                    feedListAdScene, 19);
        }
    }


    private void displayVideoBadge(String text, boolean isAnim) {
        watchAwardBadgeTv.setText(text);
        watchAwardBadgeTv.setVisibility(View.VISIBLE);

        if (isAnim) {

            // Pulses the badge between normal size and 1.3 times around its center, reversing
            // every 300 ms without end. It is kept in a field so dismiss can cancel it.
            watchAwardBadgeAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

            watchAwardBadgeAnim.setRepeatMode(ScaleAnimation.REVERSE);
            watchAwardBadgeAnim.setRepeatCount(ScaleAnimation.INFINITE);

            watchAwardBadgeAnim.setDuration(300);
            watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
        }
    }


    private void displayMyCoin() {
        int myCoin = UserPersist.getCoinBalance();

        coinNumberTv.setText("" + myCoin);

        // The balance is shown as money at 10000 coins to one unit, with two decimals: 12345 coins
        // gives 1.2345, shown as 1.23.
        String rmbDuihuan = String.format("%.2f元", myCoin / 10000f);
        cashNumberTv.setText(rmbDuihuan);
    }


    /**
     * Abstract only so callers subclass it; the empty default lets them override just what they
     * need.
     */
    public abstract static class OnDialogCloseListener {
        public void onDialogClosed() {

        }
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the video events it needs.
     */
    public abstract static class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsFiveDialog dlg) {

        }

        public void onVideoPlayStarted(GetGoldCoinsFiveDialog dlg) {

        }

        public void onVideoPlayClosed(GetGoldCoinsFiveDialog dlg) {

        }
    }
}
