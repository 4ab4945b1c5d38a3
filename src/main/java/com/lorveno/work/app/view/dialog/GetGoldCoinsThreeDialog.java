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
import android.view.Window;
import android.view.animation.Animation;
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
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

public class GetGoldCoinsThreeDialog extends BaseDialog {
    @BindView(R.id.award_coin_title_left_tv)
    TextView award_coin_title_left_tv;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.award_coin_title_right_tv)
    TextView award_coin_title_right_tv;
    @BindView(R.id.contentTextView)
    TextView contentTextView;
    @BindView(R.id.bottom_img_bg)
    RelativeLayout bottom_img_bg;

    @BindView(R.id.extActionTv)
    TextView extActionTv;

    @BindView(R.id.watchAwardTv)
    TextView watchAwardTv;

    @BindView(R.id.watchAwardBadgeTv)
    TextView watchAwardBadgeTv;

    @BindView(R.id.bottomAdContainer)
    LinearLayout bottomAdContainer;

    @BindView(R.id.count_down_time_tv2)
    TextView closeTimeTv2;

    @BindView(R.id.count_down_btn2)
    ImageView closeBtn2;

    @BindView(2131427637)
    TextView cashNumberTv;

    @BindView(2131427764)
    TextView coinNumberTv;


    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.test_btn_view)
    LinearLayout test_btn_view;


    private OnDialogCloseListener closeListener;

    private long closeCountDownTime = 4000;
    private OnVideoPlayActionListener videoPlayListener;
    private String bottomFLUnit;
    private String videoUnit;
    private String videoBadgeText;
    private boolean isVideoBadgeAnim;
    private ScaleAnimation watchAwardBadgeAnim;
    public RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.CheckIn;
    private RotateAnimation headerCoinAnim;
    private FullFLAdDialog fullFLAdDialog;
    private WeSdkManager.FeedListLoader bottomAdLoader;

    private Activity hostActivity;
    private String closeFullFLUnit;
    private String closeInterstitialUnit;
    private WeSdkManager.FeedListLoader closeFullFLLoader;
    private Unbinder bind;
    private WeSdkManager.InterstitialLoader interstitialLoader;
    private WeSdkManager.FeedListScene feedListAdScene;
    private Context context;


    private GetGoldCoinsThreeDialog(Context context, int theme) {
        super(context, theme);
        this.feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_get_gold_coins_layout, null);
        this.bind = ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window win = getWindow();
        win.addFlags(4718720);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setLayout(-1, -1);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public GetGoldCoinsThreeDialog(Context context) {
        this(context, R.style.dialogNoBg);
    }

    public void displaySafely(Activity hostActivity2) {
        if (hostActivity2 != null && !hostActivity2.isFinishing()) {
            this.hostActivity = hostActivity2;
            show();
            if (!StringUtil.isEmpty(this.bottomFLUnit)) {
                loadAndShowBottomFLAd();
            }
            if (!StringUtil.isEmpty(this.videoUnit)) {
                loadAndShowVideoAdButton();
            }
            if (!StringUtil.isEmpty(this.closeInterstitialUnit)) {
                loadCloseInterstitialFLAd();
            }
            if (!StringUtil.isEmpty(this.closeFullFLUnit)) {
                loadCloseFullFLAd();
            }
            displayMyCoin();
        }
    }

    private void loadCloseInterstitialFLAd() {
        WeSdkManager.get().prestrainInterstitial(this.hostActivity, this.closeInterstitialUnit);
    }

    public GetGoldCoinsThreeDialog setBottomFLAdUnit(String bottomFLUnit2) {
        this.bottomFLUnit = bottomFLUnit2;
        return this;
    }

    public GetGoldCoinsThreeDialog setVideoPlayListener(OnVideoPlayActionListener listener) {
        this.videoPlayListener = listener;
        return this;
    }

    public GetGoldCoinsThreeDialog setOnCloseListener(OnDialogCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    public GetGoldCoinsThreeDialog setVideoUnit(String videoUnit2, String watchVideoTextPattern, Object... args) {
        this.videoUnit = videoUnit2;
        String text = String.format(watchVideoTextPattern, args);
        this.watchAwardTv.setText(text);
        try {
            String[] argsStr = new String[(args == null ? 0 : args.length)];
            for (int i = 0; args != null && i < args.length; i++) {
                argsStr[i] = String.valueOf(args[i]);
            }
            this.watchAwardTv.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, argsStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GetGoldCoinsThreeDialog setVideoTitle(String videoTitle, final DialogInterface.OnClickListener videoButtonClickListener) {
        this.watchAwardTv.setText(videoTitle);
        this.watchAwardTv.setVisibility(0);
        this.watchAwardTv.setOnClickListener(view -> {
            if (videoButtonClickListener != null) {
                videoButtonClickListener.onClick(GetGoldCoinsThreeDialog.this, 0);
            }
        });
        if (!StringUtil.isEmpty(this.videoBadgeText)) {
            displayVideoBadge(this.videoBadgeText, this.isVideoBadgeAnim);
        }
        return this;
    }

    public GetGoldCoinsThreeDialog setVideoBadgeText(String badgeText, boolean enableTweenAnimation) {
        this.videoBadgeText = badgeText;
        this.isVideoBadgeAnim = enableTweenAnimation;
        return this;
    }

    public GetGoldCoinsThreeDialog setCloseFullFLUnit(String closeFullFLUnit2, boolean isCloseInterstitialFLUnit) {
        if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            if (isCloseInterstitialFLUnit) {
                this.closeInterstitialUnit = "";
            } else {
                this.closeFullFLUnit = "";
            }
        } else {
            if (isCloseInterstitialFLUnit) {
                this.closeInterstitialUnit = closeFullFLUnit2;
            } else {
                // Most of the time the fixed unit replaces the given one
                Random r = new Random();
                int per = r.nextInt(100);
                if (per > 19) {
                    this.closeFullFLUnit = "YOUR_CLOSE_FULL_FL_UNIT_ID";
                } else {
                    this.closeFullFLUnit = closeFullFLUnit2;

                }
            }
        }
        return this;
    }

    public GetGoldCoinsThreeDialog setTitleText(String prefix) {
        this.award_coin_title_left_tv.setText(prefix);
        this.titleTextView.setVisibility(View.GONE);
        this.award_coin_title_left_tv.setVisibility(View.VISIBLE);
        this.award_coin_title_right_tv.setVisibility(View.GONE);
        return this;
    }

    public GetGoldCoinsThreeDialog setTitleText(String pattern, Object... args) {
        String text = String.format(pattern, args);
        this.titleTextView.setText(text);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.GONE);
        this.award_coin_title_right_tv.setVisibility(View.GONE);
        try {
            String[] argsStr = new String[(args == null ? 0 : args.length)];
            for (int i = 0; args != null && i < args.length; i++) {
                argsStr[i] = String.valueOf(args[i]);
            }
            this.titleTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#FFAE04"), 1.4f, null, argsStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GetGoldCoinsThreeDialog setTitleText(String prefix, int coinCount) {
        TextView textView = this.titleTextView;
        StringBuilder sb = new StringBuilder();
        sb.append(coinCount);
        sb.append("");
        textView.setText(sb.toString());
        this.award_coin_title_left_tv.setText(prefix);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.award_coin_title_left_tv.setVisibility(View.VISIBLE);
        this.award_coin_title_right_tv.setVisibility(View.VISIBLE);
        return this;
    }

    public GetGoldCoinsThreeDialog setContentText(String pattern, Object... args) {
        String text = String.format(pattern, args);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(text);
        try {
            String[] argsStr = new String[(args == null ? 0 : args.length)];
            for (int i = 0; args != null && i < args.length; i++) {
                argsStr[i] = String.valueOf(args[i]);
            }
            this.contentTextView.setText(RichTextUtil.changeSpanColorAndSize(text, Color.parseColor("#943E00"), 1.4f, null, argsStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GetGoldCoinsThreeDialog setExtActionText(String buttonText, final DialogInterface.OnClickListener extClickListener) {
        this.extActionTv.setVisibility(View.VISIBLE);
        this.extActionTv.setText(buttonText);
        this.extActionTv.setOnClickListener(view -> {

            if (extClickListener != null) {
                extClickListener.onClick(GetGoldCoinsThreeDialog.this, GetGoldCoinsThreeDialog.this.extActionTv.getId());
            }
        });
        return this;
    }

    public GetGoldCoinsThreeDialog setCloseCountDownTime(long closeCountDownTime2) {
        this.closeCountDownTime = closeCountDownTime2;
        return this;
    }

    @OnClick({R.id.count_down_btn2})
    public void ViewClick(View view) {
        if (view.getId() == R.id.count_down_btn2) {

            closeDialog();
        }
    }

    public void dismiss() {
        super.dismiss();
        if (watchAwardBadgeAnim != null) {
            watchAwardBadgeAnim.cancel();
        }
        if (headerCoinAnim != null) {
            headerCoinAnim.cancel();
        }
        this.bind.unbind();
        this.hostActivity = null;
    }

    private void closeDialog() {
        if (this.closeListener != null) {
            this.closeListener.onDialogClosed();
            dismiss();
            return;
        }
        if (!StringUtil.isEmpty(this.closeInterstitialUnit)) {
            if (!WeSdkManager.get().isInterstitialReady(this.closeInterstitialUnit)) {
                dismiss();
                return;
            } else {
                WeSdkManager.get().showInterstitial(this.closeInterstitialUnit);
                dismiss();
                return;
            }
        }

        if (this.closeFullFLLoader != null && this.closeFullFLLoader.isReady()) {
            this.fullFLAdDialog = new FullFLAdDialog(context);
            this.fullFLAdDialog.display(this.closeFullFLLoader);
            this.fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dismiss();
            return;
        }
        dismiss();
    }

    private void loadAndShowBottomFLAd() {
        this.bottomAdLoader = WeSdkManager.get().loadFeedList(this.context, this.bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), this.feedListAdScene, 52);
        this.bottomAdLoader.observerComplete(ready -> {
            if (ready && GetGoldCoinsThreeDialog.this.isShowing()) {
                GetGoldCoinsThreeDialog.this.bottomAdContainer.setVisibility(View.VISIBLE);
                if (!SPUtil.getBoolean("sp_show_ad_open_id", false)) {
                    GetGoldCoinsThreeDialog.this.bottomAdLoader.show(GetGoldCoinsThreeDialog.this.bottomAdContainer);
                    GetGoldCoinsThreeDialog.this.bottom_img_bg.setVisibility(View.GONE);
                } else {
                    GetGoldCoinsThreeDialog.this.bottomAdLoader.show(GetGoldCoinsThreeDialog.this.bottomAdContainer);
                    GetGoldCoinsThreeDialog.this.bottom_img_bg.setVisibility(View.VISIBLE);
                }
                ObjectAnimator.ofFloat(GetGoldCoinsThreeDialog.this.bottomAdContainer, "scaleY", new float[]{0.0f, 1.0f}).setDuration(300).start();
            }
        });
        this.rlBottomWrapper.setVisibility(View.VISIBLE);
        this.initCloseView(this.closeTimeTv2, this.closeBtn2, false);
    }

    private boolean initAdClose(ViewGroup adView) {
        if (adView == null) {
            return false;
        }
        RelativeLayout rlAdWrapper = adView.findViewById(R.id.rlAdWrapper);
        TextView closeTimeTv = adView.findViewById(R.id.count_down_time_tv);
        ImageView closeBtn = adView.findViewById(R.id.count_down_btn);
        if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE) {
            return false;
        }
        if (closeTimeTv == null || closeBtn == null) {
            return false;
        }
        rlAdWrapper.setVisibility(View.VISIBLE);
        GetGoldCoinsThreeDialog.this.initCloseView(closeTimeTv, closeBtn, true);
        return true;
    }

    private void initCloseView(final TextView closeTimeTv, final ImageView closeBtn, boolean isClientAd) {
        closeTimeTv.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        if (closeCountDownTime > 0) {
            closeTimeTv.setVisibility(View.VISIBLE);
            new CountDownTimer(closeCountDownTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (GetGoldCoinsThreeDialog.this.isShowing()) {
                        closeTimeTv.setText(String.valueOf(millisUntilFinished / 1000));
                    }
                }

                public void onFinish() {
                    try {
                        closeTimeTv.setVisibility(View.GONE);
                        closeBtn.setVisibility(View.VISIBLE);
                        if (isClientAd) {
                            GetGoldCoinsThreeDialog.this.initCloseIView(closeBtn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }
    }

    private void initCloseIView(ImageView closeBtn) {
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GetGoldCoinsThreeDialog.this.closeDialog();
                }
            });
            if ((100.0f * RemoteConfigManager.get().getSubTaskExitFeedListDCRate()) > ((float) new Random().nextInt(100))) {
                closeBtn.setClickable(false);
            }
            if (this.bottomAdLoader != null) {
                this.bottomAdLoader.observerClick(new Runnable() {
                    public void run() {
                        if (closeBtn != null) {
                            closeBtn.setClickable(true);
                        }
                    }
                });
            }
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        test_btn_view.setVisibility(View.VISIBLE);
        test_btn_view.setOnClickListener(view -> {
            DownloadListener(event.getMessage());
        });

    }

    private void DownloadListener(String url) {

        String[] split = url.split("/");
        String apkName = split[split.length - 1];
        if (!apkName.contains("apk")) {
            apkName += ".apk";
        }
        if (context instanceof Activity)
            new Downloader.Builder((Activity) context)
                    .setDownloadUrl(url)
                    .setFileName(apkName)
                    .setNotificationTitle(url)
                    .overlayDownload()
                    .start();
    }

    private void loadAndShowVideoAdButton() {
        if (!TextUtils.isEmpty(this.videoUnit)) {
            RewardVideoManager.get(this.videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), this.rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
                public void onReady() {
                    if (GetGoldCoinsThreeDialog.this.isShowing()) {
                        if (GetGoldCoinsThreeDialog.this.watchAwardTv.getVisibility() != View.VISIBLE) {
                            GetGoldCoinsThreeDialog.this.watchAwardTv.setVisibility(View.VISIBLE);
                            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                            scaleAnim.setDuration(500);
                            GetGoldCoinsThreeDialog.this.watchAwardTv.startAnimation(scaleAnim);
                            if (!StringUtil.isEmpty(GetGoldCoinsThreeDialog.this.videoBadgeText)) {
                                GetGoldCoinsThreeDialog.this.displayVideoBadge(GetGoldCoinsThreeDialog.this.videoBadgeText, GetGoldCoinsThreeDialog.this.isVideoBadgeAnim);
                            }
                        }
                    }
                    if (GetGoldCoinsThreeDialog.this.videoPlayListener != null) {
                        GetGoldCoinsThreeDialog.this.videoPlayListener.onVideoReady(GetGoldCoinsThreeDialog.this);
                    }
                }

                public void onLoaded() {
                }
            });
        }
        watchAwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
                boolean suc = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {

                    @Override
                    public void onShow() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayStarted(GetGoldCoinsThreeDialog.this);
                        }
                    }

                    @Override
                    public void onClick() {
                        super.onClick();
                    }

                    @Override
                    public void onClose() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onVideoPlayClosed(GetGoldCoinsThreeDialog.this);
                        }
                    }

                });
                RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);
                if (!suc) {

                    ToastUtil.show("视频还在加载中, 请稍后再试");
                }
            }
        });
    }



    private void loadCloseFullFLAd() {
        if (!StringUtil.isEmpty(this.closeFullFLUnit)) {
            this.closeFullFLLoader = WeSdkManager.get().loadFeedList(this.hostActivity, this.closeFullFLUnit, WeSdkManager.buildLayoutForCloseAlert(RemoteConfigManager.get().getCheckinFeedListLayoutRate()), this.feedListAdScene, 19);
        }
    }

    private void displayVideoBadge(String badge, boolean showAnim) {
        this.watchAwardBadgeTv.setText(badge);
        this.watchAwardBadgeTv.setVisibility(View.VISIBLE);
        if (showAnim) {
            this.watchAwardBadgeAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
            this.watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
            this.watchAwardBadgeAnim.setDuration(300);
            this.watchAwardBadgeTv.startAnimation(this.watchAwardBadgeAnim);
        }
    }

    private void displayMyCoin() {
        int coinBalance = UserPersist.getCoinBalance();
        coinNumberTv.setText(coinBalance + "");
        String money = String.format("%.2f元", coinBalance / 10000.0f);
        cashNumberTv.setText(money);
    }


    public static abstract class OnDialogCloseListener {
        public void onDialogClosed() {
        }
    }

    public static abstract class OnVideoPlayActionListener {
        public void onVideoReady(GetGoldCoinsThreeDialog dialog) {
        }

        public void onVideoPlayStarted(GetGoldCoinsThreeDialog dialog) {
        }

        public void onVideoPlayClosed(GetGoldCoinsThreeDialog dialog) {
        }
    }
}
