/*
 * Shows a red-fruit summary and shares an image to WeChat, binding the WeChat account first when
 * needed. Each onResume fetches the summary into the bound views and schedules a check three
 * seconds later that may show a FarmTreeFiveDialog. Tapping either image runs shareToWx. Without a
 * stored openId, it sends an auth request and parks a follow-up in weChatAuthFollowUp. The
 * EventBus login-code event runs that follow-up, which binds the account through RestManager and
 * then calls shareToWx again. EventBus registration in onCreate and the handler and EventBus
 * cleanup in onDestroy bracket these callbacks.
 */
package com.raldeto.redorchard.ui.redfruit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.utils.SPUtils;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.HongGuoResponse;
import com.talrarel.earnmoney.models.rest.TIYanGuoResponse;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.BitmapUtils;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorveno.work.app.fragment._BaseFragment;
import com.lorveno.work.app.view.dialog.FarmTreeFiveDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedFruitFragment extends _BaseFragment {
    /**
     * Set in onAttach(Context) and used as the Glide context for loading the share image.
     */
    private Context context;
    /**
     * The bound view fields are filled by ButterKnife.bind in onCreateView, so they are null
     * before the view is created.
     */
    @BindView(R.id.num_hongguo)
    TextView num_hongguo;
    @BindView(R.id.yes_count)
    TextView yes_count;
    @BindView(R.id.total_count)
    TextView total_count;
    @BindView(R.id.farm_progress)
    ProgressBar farm_progress;
    @BindView(R.id.hongguo_detail)
    TextView hongguo_detail;
    @BindView(R.id.farm_spe)
    ImageView farm_spe;
    @BindView(R.id.iv_jiasufen)
    ImageView iv_jiasufen;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Kept from onAttach(Activity) and passed to FarmTreeFiveDialog when the dialog is first
     * built.
     */
    private Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so login-code events reach this fragment
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.raldeto.redorchard.R.layout.fragment_fenhongguo,container,false);
        // Binding must come before the listeners below, because the view fields are null until it
        // runs.
        ButterKnife.bind(this,view);
        iv_jiasufen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx();
            }
        });

        farm_spe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 分享图片到微信，未绑定微信时先绑定
     */
    private void shareToWx() {
        // Uses the shared API from ReportEventWrapper only to check that WeChat is installed;
        // otherwise it shows a hint and stops before any auth or image load.
        if (!ReportEventWrapper.get().getWXAPI().isWXAppInstalled()) {
            ToastUtil.show(getString(R.string.wechat_not_install_hint));
            return;
        }

        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),"YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        User user = UserPersist.load();
        // With no stored user or an empty openId, the share waits for account binding; the bind
        // success path stores the returned user and re-enters this method.
        if (user == null || StringUtil.isEmpty(user.wechatOpenId)) {
            doBindWeChat();
            return;
        }
        {


            // Glide loads shareImage as a bitmap asynchronously, and the share request is built
            // only in onResourceReady, using the api captured above.
            Glide.with(context)
                    .asBitmap()
                    .load(user.shareImage)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final WXImageObject imgObj = new WXImageObject(resource);

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            // The thumbnail is always 108x192 whatever the source size: a
                            // 1080x1920 image shrinks by exactly one tenth per side, while other
                            // aspect ratios are stretched.
                            Bitmap bmp = Bitmap.createScaledBitmap(resource, 108, 192, true);

                            msg.thumbData = BitmapUtils.getByteFromBitmap(bmp);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            // WXSceneSession sends the image to a chat conversation.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            // A false result from sendReq means the request was not sent, and it
                            // triggers the toast and the failure event.
                            isShareSucc = api.sendReq(req);

                            if (!isShareSucc){
                                ToastUtil.show(getString(R.string.wechat_share_fail));
                                ReportEventWrapper.get().reportEvent("wechat_share_fail");
                            }
                        }
                    });



        }
    }

    private boolean isShareSucc;
    private boolean clickShare = false;
    /**
     * Holds the continuation for this fragment's pending auth request. doBindWeChat sets it, and
     * the first login-code event takes it and clears it.
     */
    private WXChatRunnable weChatAuthFollowUp = null;

    /**
     * Sends a snsapi_userinfo auth request through the shared API. The follow-up stored afterwards
     * receives the code that WeChat returns via WXLoginCodeEvent.
     */
    private void doBindWeChat() {
        final SendAuth.Req weChatAuthReq = new SendAuth.Req();
        weChatAuthReq.scope = "snsapi_userinfo";
        weChatAuthReq.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(weChatAuthReq);

        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(final String code) {
                // The code can arrive after the fragment lost its activity or while that activity
                // is finishing; binding is skipped then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Both bind callbacks dismiss this loading alert, so it closes on success and on
                // failure.
                ProgressDialog.displayLoadingAlert(getActivity(), "正在绑定微信");
                RestManager.get().startBindWeChat(getActivity(), "YOUR_WECHAT_APP_ID", code,
                        new RestManager.BindWeChatCallback() {
                            @Override
                            public void onSuccess(User user) {
                                super.onSuccess(user);
                                ProgressDialog.dismissLoadingAlert();
                                ReportEventWrapper.get().reportEvent("BindWeChat", "success");
                                // 将用户信息保存下来
                                UserPersist.store(user);
                                // Records in preferences that WeChat is bound, next to the stored
                                // user.
                                SPUtil.putBoolean("sp_wechat_is_bind", true);
                                // Retries the share, which now reads the user just stored.
                                shareToWx();
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMessage) {
                                super.onFailed(errorCode, errorMessage);
                                // The report carries the server message and the current user id.
                                ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + errorMessage + ", " + " userId: " + RestManager.get().getCurrentUserId());
                                ProgressDialog.dismissLoadingAlert();
                                ToastUtil.show("微信绑定失败:" + errorMessage);
                            }
                        });
            }
        };
    }

    /**
     * Delivered on the main thread, so the follow-up can show dialogs and toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event) {
        // 只处理本页发出的授权请求, 一个应答只用一次 (别的页面请求的 code 不在这里绑定)
        WXChatRunnable followUp = weChatAuthFollowUp;
        // Clearing first means an empty-code reply also ends this attempt; the next tap must start
        // authorization again.
        weChatAuthFollowUp = null;
        if (followUp == null) {
            return;
        }
        // An empty code means authorization was not granted.
        if (StringUtil.isEmpty(event.code)) {
            ToastUtil.show("未授权");
            return;
        }
        followUp.run(event.code);
    }
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 分红果数据
         */
        RestManager.get().getHongGuo(getContext(), new RestManager.FenHongGuoCallBack() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(HongGuoResponse hongGuoResponse) {
                super.onSuccess(hongGuoResponse);
                // The answer can arrive after the fragment has left its activity, when getResources throws.
                if (hongGuoResponse!=null && getActivity() != null && !getActivity().isFinishing()){
                    num_hongguo.setText("我的分红果: "+hongGuoResponse.data.count+"个");
                    yes_count.setText(hongGuoResponse.data.yes_amount);
                    total_count.setText(hongGuoResponse.data.total_amount);
                    // process_rate must parse as a float fraction. For example, "0.35" gives
                    // 100*0.35 = 35 on the progress bar.
                    int progress = (int)(100*(Float.valueOf(hongGuoResponse.data.process_rate)));
                    farm_progress.setProgress(progress);;
                    SpannableStringBuilder builder = new SpannableStringBuilder("已完成"+hongGuoResponse.data.process_rate);
                    ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#FF7E35"));
                    // Index 3 is the end of the three-character prefix, so the color covers only
                    // the rate. With "0.35", the text has length 7 and the span covers indices 3
                    // to 7.
                    builder.setSpan(orangeSpan, 3, builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Text appended after an EXCLUSIVE_EXCLUSIVE span stays uncolored.
                    builder.append(getResources().getString(R.string.fenhongguo));
                    hongguo_detail.setText(builder);
                }
            }
        });
        loadHong();
        // The saved max grade, or "15" if none is saved, fills the first line of the rules text.
        String maxGrade = SPUtils.getString("maxGrade", "15");
        tv_content.setText("1.果树升级到"+maxGrade+"级（很大概率获得）\n2.参加APP内活动（有一定概率获得）\n3.可以通过个人和好友努力（邀请好友数量、活跃天数、看视频次数、参与活动次数）");

    }
    /**
     * Created without a looper argument, so it is tied to the looper of the thread that constructs
     * the fragment, and runnable runs there.
     */
    private Handler handler = new Handler();

    /**
     * Asks getHong once. The dialog appears only when receive_status is true and the activity is
     * still alive.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RestManager.get().getHong(getContext(), new RestManager.TiYanBack() {
                @Override
                public void onSuccess(TIYanGuoResponse tiYanGuoResponse) {
                    super.onSuccess(tiYanGuoResponse);
                    // One dialog instance is created lazily and reused. It is shown each time
                    // receive_status is true, unless the user has left the screen meanwhile.
                    if (tiYanGuoResponse!=null&&tiYanGuoResponse.data.receive_status && getActivity() != null && !getActivity().isFinishing()){
                        if (farmTreeFiveDialog == null){
                            farmTreeFiveDialog = new FarmTreeFiveDialog(activity);
                        }
                        farmTreeFiveDialog.show();
                    }
                }
            });
        }
    };
    private FarmTreeFiveDialog farmTreeFiveDialog;
    /**
     * Removing before posting keeps at most one check pending. Resuming twice within three seconds
     * cancels the first post, and one check runs three seconds after the later resume.
     */
    private void loadHong() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler !=null){
            // A null token clears every pending callback, so the delayed check cannot start after
            // destroy; a check already sent is dropped by its callback.
            handler.removeCallbacksAndMessages(null);
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Single-method callback that carries the WeChat auth code to whatever doBindWeChat set up.
     */
    private static abstract class WXChatRunnable {
        public abstract void run(final String code);
    }
}
