/*
 * Shows the invite-friends and earnings screen and drives WeChat sharing and binding. onCreateView
 * inflates the layout once, then runs findView, init and setListener in that order, because the
 * later two use the views findView assigns. Each onResume calls refresh, whose server answer fills
 * the friend count, up to three avatars, the income figures and the progress bar. Sharing needs a
 * bound WeChat open id. Without one, an authorization request is sent, and the bind action waits
 * in wxChatRunnable until a login-code event arrives through EventBus.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.view.RadiusViewOutlineProvider;
import com.talrarel.earnmoney.bean.MGMBean;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RestManager;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FruitRanchFragment extends _BaseFragment implements View.OnClickListener {

    private static final String TAG = "FruitRanchFragment";

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and wired only once per
     * fragment instance.
     */
    private View view;
    /**
     * Set in onAttach and used for Glide, resources, the clipboard and starting activities.
     */
    private Context context;

    private RelativeLayout inviteFriendContainRl;                                        // 邀请好友（view）
    private TextView friendCountTv;                                                      // 好友数量（text）
    private LinearLayout entryFriendLl;                                                  // 邀请好友点击事件的区域
    private ImageView threeFriendIconIv;                                                 // 三个好友icon
    private ImageView twoFriendIconIv;
    private ImageView oneFriendIconIv;
    private ImageView inviteFriendIv;                                                    // 邀请好友按钮（imaeView）

    /**
     * Avatar slots in order one, two, three, filled by init; refresh loads friends into them by
     * index.
     */
    private ArrayList<ImageView> friendIconIvs = new ArrayList<>();

    private LinearLayout earningsContainLl;                                              // 收益（view）
    private TextView earningsExplainTv;                                                  // 收益说明（text）
    private TextView withdrawTv;                                                         // 提现（text）
    private TextView allExplainTv;                                                       // 总收益（text）
    private TextView stageMoneyTv;                                                       // 阶段目标（text）
    private TextView stageTv;                                                            // 阶段（text）
    private TextView multipleTv;                                                         // 标签（text）
    private ProgressBar earningsProgressBar;                                             // 收益进度条（progress bar）
    private TextView earningsScheduleTv;                                                 // 收益进度（text）
    private TextView todayTotalIncomeTv;                                                 // 今日总收益（text）
    private TextView directIncomeTv;                                                     // 直邀好友
    private TextView spreadIncomeTv;                                                     // 扩张好友
    private TextView wechatNumberButtonTv;                                               // 复制微信号按钮（text）
    private LinearLayout wechatNumberLl;                                                 // 复制微信号点击区域（layout）

    /**
     * Result of the last share sendReq, read only right after it is set.
     */
    private boolean isShareSuccess;
    /**
     * Pending bind action created by doBindWeChat and consumed by the next login-code event; it is
     * null when no authorization from this page is waiting.
     */
    private WXChatRunnable wxChatRunnable;
    /**
     * Becomes true once findView has assigned the views, so a server answer only writes into views
     * that exist.
     */
    private boolean hasInit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");

        // Paired with the unregister in onDestroy, so login-code events reach this fragment for
        // its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Log.i(TAG, "onAttach: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // Reusing the cached view stops init from adding the avatar views to friendIconIvs again;
        // a fresh inflate each time would grow the list past three and leave the first slots
        // pointing at old views.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_fruit_ranch, container, false);
            findView(view);
            init();
            setListener();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // Refetches on every resume, so the figures update after returning from the withdraw or
        // record screens.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
    }

    // 给控件赋值
    private void findView(View view) {
        Log.i(TAG, "findView: ");
        inviteFriendContainRl = view.findViewById(R.id.invite_friend_contain_rl);
        friendCountTv = view.findViewById(R.id.friend_count_tv);
        entryFriendLl = view.findViewById(R.id.entry_friend_ll);
        threeFriendIconIv = view.findViewById(R.id.three_friend_icon_iv);
        twoFriendIconIv = view.findViewById(R.id.two_friend_icon_iv);
        oneFriendIconIv = view.findViewById(R.id.one_friend_icon_iv);
        inviteFriendIv = view.findViewById(R.id.invite_friend_iv);
        earningsContainLl = view.findViewById(R.id.earnings_contain_rl);
        earningsExplainTv = view.findViewById(R.id.earnings_explain_tv);
        withdrawTv = view.findViewById(R.id.withdraw_tv);
        allExplainTv = view.findViewById(R.id.all_explain_tv);
        stageMoneyTv = view.findViewById(R.id.stage_money_tv);
        stageTv = view.findViewById(R.id.stage_tv);
        multipleTv = view.findViewById(R.id.multiple_tv);
        earningsProgressBar = view.findViewById(R.id.earnings_progress_bar);
        earningsScheduleTv = view.findViewById(R.id.earnings_schedule_tv);
        todayTotalIncomeTv = view.findViewById(R.id.today_total_income_tv);
        directIncomeTv = view.findViewById(R.id.direct_income_tv);
        spreadIncomeTv = view.findViewById(R.id.spread_income_tv);
        wechatNumberButtonTv = view.findViewById(R.id.wechat_number_button_tv);
        wechatNumberLl = view.findViewById(R.id.wechat_number_ll);
        hasInit = true;
    }

    // 初始化控件
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // One outline provider, built from the dp_5 dimension, is shared by both containers.
            // Clipping to the outline makes their content follow its shape, which needs API 21.
            RadiusViewOutlineProvider radiusViewOutlineProvider = new RadiusViewOutlineProvider(context.getResources().getDimension(R.dimen.dp_5));
            inviteFriendContainRl.setOutlineProvider(radiusViewOutlineProvider);
            inviteFriendContainRl.setClipToOutline(true);
            earningsContainLl.setOutlineProvider(radiusViewOutlineProvider);
            earningsContainLl.setClipToOutline(true);
        }

        // Index 0 is the first slot refresh fills, so the add order decides which avatar shows
        // where.
        friendIconIvs.add(oneFriendIconIv);
        friendIconIvs.add(twoFriendIconIv);
        friendIconIvs.add(threeFriendIconIv);
    }

    private void setListener() {
        entryFriendLl.setOnClickListener(this);
        inviteFriendIv.setOnClickListener(this);
        earningsExplainTv.setOnClickListener(this);
        withdrawTv.setOnClickListener(this);
        wechatNumberLl.setOnClickListener(this);
        wechatNumberButtonTv.setOnClickListener(this);
    }

    // 刷新信息
    private void refresh() {
        // The answer arrives later through MGMCallBack; onFail only logs, so the screen keeps its
        // previous figures.
        RestManager.get().getMGM(context, new RestManager.MGMCallBack() {
            @Override
            public void onSuccess(MGMBean response) {
                // The answer can arrive after the user has left the app: Glide cannot load into a
                // destroyed activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A missing response, missing data block or views not yet assigned all fall
                // through to the log line below.
                if (response != null && response.data != null && hasInit) {
                    MGMBean.DataBean dataBean = response.data;

                    friendCountTv.setText("好友数：" + dataBean.count);
                    // Loads no more avatars than there are slots. With 5 friends the loop runs 3
                    // times; with 2 friends it runs twice and the third slot keeps whatever it
                    // showed before.
                    for (int i = 0; i < ((dataBean.userBeanList.size() >= friendIconIvs.size()) ? friendIconIvs.size() : dataBean.userBeanList.size()); i++) {
                        MGMBean.DataBean.UserBeanListBean userBeanListBean = dataBean.userBeanList.get(i);

                        Glide.with(context)                                   // 加载好友图标
                                .load(userBeanListBean.avatar)
                                .placeholder(R.drawable.ic_avatar)
                                .error(R.drawable.ic_avatar)
                                .into(friendIconIvs.get(i));
                    }

                    allExplainTv.setText(dataBean.totalIncome + "元");
                    stageMoneyTv.setText(dataBean.targetValue + "元");
                    todayTotalIncomeTv.setText(dataBean.todayTotalIncome + "元");
                    directIncomeTv.setText(dataBean.directIncome + "元");
                    spreadIncomeTv.setText(dataBean.spreadIncome + "元");
                    stageTv.setText(dataBean.targetName);
                    multipleTv.setText(dataBean.targetMulti);

                    try {
                        // Max is set before progress because ProgressBar clamps progress to the
                        // current max. Both are scaled by 100 to keep two decimals as integers:
                        // target 50 and income 12.5 give max 5000 and progress 1250. Income above
                        // the target just fills the bar.
                        earningsProgressBar.setMax((int)(Float.valueOf(dataBean.targetValue) * 100));                         // 收益进度条
                        earningsProgressBar.setProgress((int)(Float.valueOf(dataBean.totalIncome) * 100));
                        DecimalFormat format = new DecimalFormat("#0.0");                                                     // 保留小数点后一位
                        // The percentage is income divided by target times 100, with one decimal:
                        // 12.5 of 50 prints 25.0%.
                        earningsScheduleTv.setText("已解锁" + dataBean.totalIncome + "元,进度" + format.format((Float.valueOf(dataBean.totalIncome) / Float.valueOf(dataBean.targetValue)) * 100) + "%,收益已自动转入钱包,随时提现");


                        // The withdraw entry shows only once total income reaches 20; at 19.99 it
                        // stays hidden.
                        withdrawTv.setVisibility(Float.valueOf(dataBean.totalIncome) >= 20 ? View.VISIBLE : View.GONE);           // 提现按钮

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onSuccess response: " + response + " hasInit: " + hasInit);
                }
            }

            @Override
            public void onFail(String mes) {
                Log.e(TAG, "onFail mes: " + mes);
            }
        });
    }

    // onClick事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_friend_ll:
                clickEntryFriendLl();
                break;

            case R.id.invite_friend_iv:
                clickInviteFriendIv();
                break;

            case R.id.earnings_explain_tv:
                clickEarningsExplainTv();
                break;

            case R.id.withdraw_tv:
                clickWithdrawTv();
                break;

            // The copy row and its button both lead to the same copy action.
            case R.id.wechat_number_ll:
            case R.id.wechat_number_button_tv:
                copyWechatNumber();
                break;

        }
    }

    // 邀请记录
    private void clickEntryFriendLl() {
        // Started from the attached context; the record screen loads its own lists.
        Intent intent = new Intent(context, InvitedRecordActivity.class);
        context.startActivity(intent);
    }

    // 邀请好友
    private void clickInviteFriendIv() {
        shareToWx();
    }

    // 收益说明
    private void clickEarningsExplainTv() {
        Intent intent = new Intent(context, EarningsExplainActivity.class);
        context.startActivity(intent);
    }

    // 提现
    private void clickWithdrawTv() {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    // 复制微信号
    private void copyWechatNumber() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both the clip label and the copied text are fixed strings; the toast follows once the
        // clip is set.
        ClipData clipData = ClipData.newPlainText("weixinhao","example_wx_id01");
        cmb.setPrimaryClip(clipData);
        ToastUtil.show("复制成功");
    }

    private void shareToWx() {
        // Checked through the shared API from ReportEventWrapper; without the app installed, the
        // user only gets a hint and nothing is sent.
        if (!ReportEventWrapper.get().getWXAPI().isWXAppInstalled()) {
            ToastUtil.show(getString(R.string.wechat_not_install_hint));
            return;
        }
        final String AppID = "YOUR_WECHAT_APP_ID";
        // A new API instance is created and registered with the app id on each share, and the
        // share request goes through it. The bind request in doBindWeChat uses the shared instance
        // instead.
        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), AppID, true);
        api.registerApp(AppID);

        User user = UserPersist.load();
        // An open id marks a bound account. With it, the share image is fetched as a bitmap;
        // without it, binding starts, and shareToWx runs again after a successful bind.
        if (user != null && !StringUtil.isEmpty(user.wechatOpenId)) {
            // 使用glide 通过url获取bitmap
            Glide.with(context)
                    .asBitmap()
                    .load(user.shareImage)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage mediaMessage = new WXMediaMessage();
                            mediaMessage.mediaObject = imageObject;

                            // 缩小缩略图
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 108, 192, true);
                            mediaMessage.thumbData = BitmapUtils.getByteFromBitmap(thumbBmp);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The transaction string tags the request, and WXSceneSession sends it
                            // to a chat.
                            req.transaction = "img";
                            req.message = mediaMessage;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            // sendReq returns false when the request could not be handed to
                            // WeChat; that case is toasted and reported.
                            isShareSuccess = api.sendReq(req);
                            if(!isShareSuccess){
                                ToastUtil.show(getString(R.string.wechat_share_fail));
                                ReportEventWrapper.get().reportEvent("wechat_share_fail");
                            }
                        }
                    });
        } else {
            doBindWeChat();
        }
    }

    /**
     * Holds the work to do with an authorization code once it arrives; it takes the code as an
     * argument, which Runnable cannot.
     */
    private abstract static class WXChatRunnable {
        public abstract void run(String code);
    }

    private void doBindWeChat(){
        // Asks WeChat for user-info authorization, and the state string comes back with the
        // answer. The resulting code is handled in onWXLoginCodeRetrieved, which runs the action
        // stored below.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);

        // A second bind attempt replaces any earlier pending action, so only the latest one runs.
        wxChatRunnable = new WXChatRunnable() {
            @Override
            public void run(String code) {
                if(getActivity() != null && getActivity().isFinishing()){
                    return;
                }

                String appId = "YOUR_WECHAT_APP_ID";

                // Sends the code and app id to the server to bind the WeChat account to the
                // current user.
                RestManager.get().startBindWeChat(context, appId, code, new RestManager.BindWeChatCallback(){
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "success");
                        // Storing the user first lets the shareToWx call below load it through
                        // UserPersist. If the user now has an open id, the share goes ahead
                        // instead of binding again.
                        UserPersist.store(user);
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                        shareToWx();
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + msg + ",  userId: " + RestManager.get().getCurrentUserId());
                        // Any loading alert is dismissed before the failure toast.
                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show("微信绑定失败:" + msg);
                    }
                });
            }
        };
    }

    /**
     * Delivered on the main thread, where toasts and view work are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event){
        // 只处理本页发出的授权请求, 一个应答只用一次 (别的页面请求的 code 不在这里绑定)
        WXChatRunnable runnable = wxChatRunnable;
        wxChatRunnable = null;
        if (runnable == null) {
            return;
        }

        // An empty code means authorization was not granted.
        if(StringUtil.isEmpty(event.code)){
            // The pending action is already cleared, so trying again needs a new bind request.
            ToastUtil.show("未授权");
            return;
        }
        runnable.run(event.code);
    }

}
