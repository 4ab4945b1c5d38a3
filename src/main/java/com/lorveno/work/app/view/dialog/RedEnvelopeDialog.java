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
import com.talrarel.earnmoney.R2;
import com.talrarel.earnmoney.event.MessageEvent;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.utils.RichTextUtil;
import com.lorveno.work.app.utils.downloader.Downloader;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * 奖励弹窗(金币奖励，双倍视频广告，底部信息流广告，关闭全屏广告)
 */
public class RedEnvelopeDialog extends BaseDialog {
	private Unbinder                 bind;
	@BindView(R2.id.rlBottomWrapper)
	RelativeLayout rlBottomWrapper;
	@BindView(R2.id.bottom_ad_container)
	LinearLayout bottomAdContainer;
	@BindView(R2.id.count_down_time_tv)
	TextView     closeTimeTv2;
	@BindView(R2.id.count_down_btn)
	ImageView    closeBtn2;

	private long closeCountDownTime = 4 * 1000;//默认4s
	@BindView(R2.id.award_coin_title_tv)
	TextView         titleTextView;
	@BindView(R2.id.award_coin_title_left_tv)
	TextView         award_coin_title_left_tv;
	@BindView(R2.id.award_coin_title_right_tv)
	TextView         award_coin_title_right_tv;
	@BindView(R2.id.award_coin_content_tv)
	TextView         contentTextView;
	@BindView(R2.id.ext_action_text_tv)
	TextView         extActionTv;
	@BindView(R2.id.watch_award_video_tv)
	TextView         watchAwardTv;
	@BindView(R2.id.watch_award_video_tv_badge_text)
	TextView         watchAwardBadgeTv;
	@BindView(R2.id.coin_number_tv)
	TextView         coinNumberTv;
	@BindView(R2.id.cash_number_tv)
	TextView         cashNumberTv;
	@BindView(R2.id.test_btn_view)
	LinearLayout     test_btn_view;

	private Context                hostContext;
	private Activity               hostActivity;
	private FullFLAdDialog         fullFLAdDialog;//关闭全屏
	private String videoUnit;//视频广告位
	private String closeFullFLUnit;//关闭全屏广告位
	private String bottomFLUnit;//底部信息流广告位
	private String videoBadgeText;//视频福利标签文本
	private WeSdkManager.FeedListLoader bottomAdLoader;
	private WeSdkManager.FeedListLoader closeFullFLLoader;
	private ScaleAnimation watchAwardBadgeAnim;//动画
	private RotateAnimation headerCoinAnim;//动画
	private OnDialogCloseListener closeListener;
	private boolean         isVideoBadgeAnim;
	private OnVideoPlayActionListener videoPlayListener;

	public RewardVideoManager.RewardVideoScene rewardVideoScene= RewardVideoManager.RewardVideoScene.CheckIn;
	private WeSdkManager.FeedListScene         feedListAdScene = WeSdkManager.FeedListScene.CHECK_IN;

	private RedEnvelopeDialog(Context context, int themeResId) {
		super(context, themeResId);
		hostContext = context;
		View view = View.inflate(context, R.layout.dialog_red_envelope_layout, null);
		bind = ButterKnife.bind(this, view);
		setContentView(view);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public RedEnvelopeDialog(Context context) {
		this(context, R.style.dialogNoBg);
	}

	public void displaySafely(Activity firstActivity) {
		if (firstActivity == null) {
			return;
		}
		if (firstActivity.isFinishing()) {
			return;
		}
		hostActivity = firstActivity;
		show();
		if (!StringUtil.isEmpty(bottomFLUnit)) {
			loadAndShowBottomFLAd();
		}
		if (!StringUtil.isEmpty(videoUnit)) {
			loadAndShowVideoAdButton();
		}
		if (!StringUtil.isEmpty(closeFullFLUnit)) {
			loadCloseFullFLAd();
		}
		displayMyCoin();
	}

	public RedEnvelopeDialog setBottomFLAdUnit(String bottomFLAdUnit) {
		bottomFLUnit = bottomFLAdUnit;
		return this;
	}

	public RedEnvelopeDialog setVideoPlayListener(OnVideoPlayActionListener videoPlayListener) {
		this.videoPlayListener = videoPlayListener;
		return this;
	}

	public RedEnvelopeDialog setOnCloseListener(OnDialogCloseListener closeListener) {
		this.closeListener = closeListener;
		return this;
	}

	/**
	 * 设置视频广告位,奖励金币标题
	 */
	public RedEnvelopeDialog setVideoUnit(String videoAdUnit, String format, Object... formatArgs) {
		videoUnit = videoAdUnit;
		String finalTitle = String.format(format, formatArgs);
		watchAwardTv.setText(finalTitle);

		try {
			String[] strings = new String[(formatArgs == null ? 0 : formatArgs.length)];
			for (int i = 0; formatArgs != null && i < formatArgs.length; i++) {
				strings[i] = String.valueOf(formatArgs[i]);
			}
			watchAwardTv.setText(
					RichTextUtil.changeSpanColorAndSize(finalTitle, Color.parseColor("#943E00"), 1.4f, null, strings));
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return this;
	}

	/**
	 * 设置视频文本和点击事件
	 */
	public RedEnvelopeDialog setVideoTitle(String title, final DialogInterface.OnClickListener onClickListener) {
		watchAwardTv.setText(title);
		watchAwardTv.setVisibility(View.VISIBLE);
		watchAwardTv.setOnClickListener(view -> {
			if (onClickListener != null) {
				onClickListener.onClick(RedEnvelopeDialog.this, 0);
			}
		});
		if (!StringUtil.isEmpty(videoBadgeText)) {
			displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
		}
		return this;
	}

	/**
	 * 设置视频福利标签
	 */
	public RedEnvelopeDialog setVideoBadgeText(String badge, boolean enableAnim) {
		videoBadgeText = badge;
		isVideoBadgeAnim = enableAnim;
		return this;
	}

	public RedEnvelopeDialog setCloseFullFLUnit(String closeFullFLAdUnit) {
		closeFullFLUnit = closeFullFLAdUnit;
		return this;
	}

	/**
	 * 设置标题(奖励n个金币)
	 */
	public RedEnvelopeDialog setTitleText(String leftText, int coinCount) {
		titleTextView.setText(coinCount + "");
		award_coin_title_left_tv.setText(leftText);
		titleTextView.setVisibility(View.VISIBLE);//设置文本金币
		award_coin_title_left_tv.setVisibility(View.VISIBLE);
		award_coin_title_right_tv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置内容文本,参数部分高亮显示
	 */
	public RedEnvelopeDialog setContentText(String format, Object... formatArgs) {
		String finalContent = String.format(format, formatArgs);
		contentTextView.setVisibility(View.VISIBLE);

		contentTextView.setText(finalContent);

		try {
			String[] strings = new String[(formatArgs == null ? 0 : formatArgs.length)];
			for (int i = 0; formatArgs != null && i < formatArgs.length; i++) {
				strings[i] = String.valueOf(formatArgs[i]);
			}
			contentTextView.setText(RichTextUtil.changeSpanColorAndSize(finalContent, Color.parseColor("#943E00"), 1.4f,
					null, strings));
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return this;
	}

	public RedEnvelopeDialog setExtActionText(String text, DialogInterface.OnClickListener op) {
		extActionTv.setVisibility(View.VISIBLE);
		extActionTv.setText(text);
		extActionTv.setOnClickListener(view -> {
			if (op != null) {
				op.onClick(this, extActionTv.getId());
			}
		});
		return this;
	}

	/**
	 * 关闭倒计时
	 */
	public RedEnvelopeDialog setCloseCountDownTime(long millis) {
		closeCountDownTime = millis;
		return this;
	}

	@OnClick({R2.id.count_down_btn})
	public void ViewClick(View v) {
		if (v.getId() == R.id.count_down_btn) {
			closeDialog();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (watchAwardBadgeAnim != null) {
			watchAwardBadgeAnim.cancel();
		}
		if (headerCoinAnim != null) {
			headerCoinAnim.cancel();
		}
		bind.unbind();
		hostActivity = null;
	}

	private void closeDialog() {
		if (closeListener != null) {
			closeListener.onDialogClosed();
			dismiss();
			return;
		}
		if (GuessidiomsConstant.GUESS_IDIOM_PLAQUE_CLOSE().equals(closeFullFLUnit)) {
			WeSdkManager.get()
					.loadInterstitial((Activity) hostContext, closeFullFLUnit, WeSdkManager.InterstitialScene.NATIONAL_DAY);
		} else {
			if (closeFullFLLoader != null && closeFullFLLoader.isReady()) {
				fullFLAdDialog = new FullFLAdDialog(hostContext);
				fullFLAdDialog.display(closeFullFLLoader);
				fullFLAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				dismiss();
				return;
			}
		}
		dismiss();
	}

	/**
	 * 底部广告
	 */
	private void loadAndShowBottomFLAd() {
		bottomAdLoader = WeSdkManager.get()
				.loadFeedList(hostContext, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(), WeSdkManager.FeedListScene.CHECK_IN, 52);
		bottomAdLoader.observerComplete(isLoaded -> {
			if (isLoaded && bottomAdContainer != null) {
				bottomAdContainer.setVisibility(View.VISIBLE);
				bottomAdLoader.show(bottomAdContainer);
				ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f).setDuration(300).start();
			}
		});
		rlBottomWrapper.setVisibility(View.VISIBLE);
		initCloseView(closeTimeTv2, closeBtn2, false);
	}

	/**
	 * 为广告容器中的关闭按钮初始化倒计时
	 * @param container 广告容器
	 * @return 是否找到可用的关闭按钮
	 */
	private boolean initAdClose(ViewGroup container) {
		if (container == null) {
			return false;
		}
		RelativeLayout rlAdWrapper = (RelativeLayout) container.findViewById(R.id.rlAdWrapper);
		TextView closeTimeTv = (TextView) container.findViewById(R.id.count_down_time_tv);
		ImageView closeBtn = (ImageView) container.findViewById(R.id.count_down_btn);
		if (rlAdWrapper == null || rlAdWrapper.getVisibility() == View.GONE || closeTimeTv == null || closeBtn == null) {
			return false;
		}
		rlAdWrapper.setVisibility(View.VISIBLE);
		initCloseView(closeTimeTv, closeBtn, true);
		return true;
	}

	private void initCloseView(final TextView closeTimeTv, final ImageView closeBtn, final boolean needClick) {
		closeTimeTv.setVisibility(View.GONE);
		closeBtn.setVisibility(View.GONE);
		if (closeCountDownTime > 0) {
			closeTimeTv.setVisibility(View.VISIBLE);
			new CountDownTimer(closeCountDownTime, 1000) {
				public void onTick(long millisUntilFinished) {
					if (!isShowing()) {
						return;
					}
					long second = (millisUntilFinished / 1000);
					closeTimeTv.setText(String.valueOf(second));
				}

				public void onFinish() {
					try {
						closeTimeTv.setVisibility(View.GONE);
						closeBtn.setVisibility(View.VISIBLE);
						if (needClick) {
							initCloseIView(closeBtn);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	private void initCloseIView(final ImageView close) {
		if (close != null) {
			close.setOnClickListener(v -> closeDialog());

			// 按远程配置的概率先禁用关闭按钮，点击底部广告后恢复
			float closeNeedClickRate = RemoteConfigManager.get()
					.getSubTaskExitFeedListDCRate() * 100;
			int rnd = new Random().nextInt(100);
			if (closeNeedClickRate > rnd) {
				close.setClickable(false);
			}

			if (bottomAdLoader != null) {
				bottomAdLoader.observerClick(() -> {
					if (close != null) {
						close.setClickable(true);
					}
				});
			}
		}
	}

	@Subscribe
	public void onMessageEvent(MessageEvent event) {
		if (event != null) {
			test_btn_view.setVisibility(View.VISIBLE);
			test_btn_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadListener(event.getMessage());
				}
			});
		}
	}

	private void DownloadListener(String filename) {
		String fileurl = filename;
		String mUrl = fileurl;
		String fileName = null;
		String[] fileString = mUrl.split("/");
		fileName = fileString[fileString.length - 1];
		if (!fileName.contains("apk")) {
			fileName = fileName + ".apk";
		}

		Context mContext = hostContext;
		if (mContext instanceof Activity) {
			new Downloader.Builder((Activity) mContext).setDownloadUrl(mUrl).setFileName(fileName).setNotificationTitle(
					mUrl).overlayDownload().start();
		}
	}


	private void loadAndShowVideoAdButton() {
		if (!TextUtils.isEmpty(videoUnit)) {
			RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {
				@Override
				public void onReady() {
					if (isShowing()) {
						if (watchAwardTv.getVisibility() != View.VISIBLE) {
							watchAwardTv.setVisibility(View.VISIBLE);
							ScaleAnimation tvAnim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							tvAnim.setDuration(500);
							watchAwardTv.startAnimation(tvAnim);
							if (!StringUtil.isEmpty(videoBadgeText)) {
								displayVideoBadge(videoBadgeText, isVideoBadgeAnim);
							}
						}

					}
					if (videoPlayListener != null) {
						videoPlayListener.onVideoReady(RedEnvelopeDialog.this);
					}
				}

				@Override
				public void onLoaded() {
				}
			});

		}

		watchAwardTv.setOnClickListener((View v) -> {
			ReportEventWrapper.get().reportEvent("Check_In_Double_Click");
			boolean isPlay = RewardVideoManager.get(videoUnit).displayIfReady(hostActivity, new RewardVideoManager.OnVideoDisplayListener() {
				@Override
				public void onShow() {
					if (videoPlayListener != null) {
						videoPlayListener.onVideoPlayStarted(RedEnvelopeDialog.this);
					}
				}

				@Override
				public void onClick() {
					super.onClick();
				}

				@Override
				public void onClose() {
					if (videoPlayListener != null) {
						videoPlayListener.onVideoPlayClosed(RedEnvelopeDialog.this);
					}
				}
			});
			RewardVideoManager.get(videoUnit).loadIfNecessary(EMApp.get().getAppCtx(), rewardVideoScene);

			if (!isPlay) {
				ToastUtil.show("视频还在加载中, 请稍后再试");
			}
		});
	}

	private void loadCloseFullFLAd() {
		if (!StringUtil.isEmpty(closeFullFLUnit)) {

			float separate = RemoteConfigManager.get().getCheckinFeedListLayoutRate();
			closeFullFLLoader = WeSdkManager.get()
					.loadFeedList(hostActivity, closeFullFLUnit, WeSdkManager.buildLayoutForCloseAlert(separate), feedListAdScene, 19);
		}
	}

	private void displayVideoBadge(String badgeText, boolean animate) {
		watchAwardBadgeTv.setText(badgeText);
		watchAwardBadgeTv.setVisibility(View.VISIBLE);
		if (animate) {
			watchAwardBadgeAnim = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			watchAwardBadgeAnim.setRepeatMode(Animation.REVERSE);
			watchAwardBadgeAnim.setRepeatCount(Animation.INFINITE);
			watchAwardBadgeAnim.setDuration(300);
			watchAwardBadgeTv.startAnimation(watchAwardBadgeAnim);
		}
	}

	private void displayMyCoin() {
		int coinBalance = UserPersist.getCoinBalance();
		coinNumberTv.setText((coinBalance + ""));
		String cash = String.format("%.2f元", coinBalance / 10000f);
		cashNumberTv.setText(cash);
	}

	abstract public static class OnDialogCloseListener {
		public void onDialogClosed() {
		}
	}

	abstract public static class OnVideoPlayActionListener {
		public void onVideoReady(RedEnvelopeDialog dialog) {
		}

		public void onVideoPlayStarted(RedEnvelopeDialog dialog) {
		}

		public void onVideoPlayClosed(RedEnvelopeDialog dialog) {
		}
	}
}
