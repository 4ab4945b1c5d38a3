/*
 * Shows the signed-in user's profile screen: name, coin balance, WeChat binding state, invitation
 * codes and a settings list, re-reading the user from UserPersist on each refresh. onCreateView
 * binds the views with ButterKnife and registers on the default EventBus, and that registration is
 * removed only in onDestroy. WeChat binding, checking and sharing share one two-step flow. A
 * SendAuth request goes out and a WXChatRunnable is parked in weChatAuthFollowUp;
 * onWXLoginCodeRetrieved later runs it with the returned code to call RestManager. The flags
 * needBindWeChat, needCheckWeChat and checkWeChatOk, set by displayMyInfo and the server
 * callbacks, decide which flow bindWeChat starts, and the SPUtil flag sp_show_ad_open_id switches
 * labels, list rows and coin destinations between two modes.
 */
package com.raldeto.redorchard.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.WebActivity;
import com.talrarel.earnmoney.activities.CoinDetailActivity;
import com.talrarel.earnmoney.activities.WithDrawActivity;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.Response;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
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

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends _BaseFragment {

    /**
     * Used by createWXAPI and registerApp in shareToWx, and sent to the server with each auth code
     * in startBindWeChat and startCheckWeChat.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @BindView(R.id.main_mine_avatar_img)
    ImageView mainMineAvatarImg;
    @BindView(R.id.main_mine_name_text)
    TextView mainMineNameText;
    @BindView(R.id.main_mine_today_coin)
    TextView mainMineTodayCoin;
    @BindView(R.id.main_mine_all_coin)
    TextView mainMineAllCoin;

    /**
     * Visible only while the stored user has no wechatOpenId; displayMyInfo always shows exactly
     * one of this and main_mine_nick_text.
     */
    @BindView(R.id.main_mine_bind_wechat_text)
    TextView bindWechatText;

    @BindView(R.id.main_mine_nick_text)
    TextView main_mine_nick_text;

    @BindView(R.id.rv_my)
    RecyclerView rvMy;

    @BindView(R.id.rl_hide_coin)
    RelativeLayout rl_hide_coin;

    @BindView(R.id.tv_conin1)
    TextView textView1;
    @BindView(R.id.tv_conin2)
    TextView textView2;

    @BindView(R.id.fuzhi)
    TextView fuzhi;

    @BindView(R.id.yaomae)
    TextView yaomae;

    /**
     * Editable only while the stored user has no parent_invite_code. onActivityCreated locks it
     * otherwise, and a successful submission locks it too.
     */
    @BindView(R.id.tianxie)
    EditText tianxie;

    @BindView(R.id.tv_tixian)
    TextView tv_tixian;

    @BindView(R.id.iv_invitation)
    ImageView iv_invitation;

    /**
     * Result of the last image-share sendReq; false triggers the failure toast and the
     * wechat_share_fail report.
     */
    boolean isShareSucc;

    private Unbinder mUnbinder;
    private boolean clickShare = false;

    /**
     * Set by displayMyInfo when the stored user has no wechatOpenId. It is only ever set to true
     * in this class, and bindWeChat checks it before anything else.
     */
    private boolean needBindWeChat = false;
    /**
     * Set by either server callback on success; once true, bindWeChat starts no further check.
     */
    private boolean checkWeChatOk = false;
    /**
     * Set by displayMyInfo when the stored user already has a wechatOpenId.
     */
    private boolean needCheckWeChat = false;
    /**
     * Continuation for the most recent SendAuth request. Each doBindWeChat or doCheckWeChat call
     * replaces it, so only the latest request is followed up, and onWXLoginCodeRetrieved clears it
     * on every event.
     */
    private WXChatRunnable weChatAuthFollowUp = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine_layout, container, false);
        // The Unbinder is kept so onDestroyView can drop the view references when the view goes
        // away.
        mUnbinder = ButterKnife.bind(this, view);
        // The fragment instance, and its registration, can outlive several views, so onCreateView
        // may run again while still registered; registering twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initListener sets the avatar click, and displayMyInfo may then remove it
        // for users who already have a wechatOpenId.
        initViews();
        initListener();
        displayMyInfo();
        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies yaomae's trimmed text to the system clipboard, then confirms with a
                // toast.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip;
                clip = ClipData.newPlainText("yaoqingma", yaomae.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("复制成功");
            }
        });
        iv_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx();

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Invitation fields are filled when the activity is created, not on every resume like
        // displayMyInfo; with no stored user both keep their layout defaults.
        User load = UserPersist.load();
        if (load == null) {
            return;
        }
        if (load.invitation_code != null) {
            yaomae.setText(load.invitation_code);
        }
        // An empty parent code means none has been entered yet, so the field is made editable and
        // focused; otherwise it shows the existing code read-only.
        if (TextUtils.isEmpty(load.parent_invite_code)) {
            tianxie.setFocusableInTouchMode(true);
            tianxie.setFocusable(true);
            tianxie.requestFocus();
            tianxie.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 邀请码输入满7位时提交
                    if (s.length() == 7) {
                        RestManager.get().updateInvi(getContext(), s.toString(), new RestManager.UpdateInviCallBack() {
                            @Override
                            public void onFailed(int retCode, String failedMsg) {
                                // On failure the field stays editable, so a new 7-character entry
                                // retries.
                                super.onFailed(retCode, failedMsg);
                            }

                            @Override
                            public void onSuccess(Response response) {
                                super.onSuccess(response);
                                tianxie.setFocusable(false);
                                tianxie.setFocusableInTouchMode(false);
                            }
                        });
                    }
                }
            });
        } else {
            tianxie.setText(load.parent_invite_code);
            tianxie.setFocusable(false);
            tianxie.setFocusableInTouchMode(false);
        }
    }

    private void shareToWx() {
        if (!ReportEventWrapper.get().getWXAPI().isWXAppInstalled()) {
            ToastUtil.show(getString(R.string.wechat_not_install_hint));
            return;
        }
        // A fresh IWXAPI is created and registered on each share; the last argument asks the SDK
        // to check the app signature.
        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        User load = UserPersist.load();
        // Sharing needs a bound account. Otherwise doBindWeChat(true) binds first, and its success
        // callback calls shareToWx again, which then takes this branch.
        if (load != null && !StringUtil.isEmpty(load.wechatOpenId)) {
            // The server-supplied shareImage URL is loaded as a Bitmap, and the share is sent only
            // from onResourceReady, so nothing is sent if the load fails.
            Glide.with(getContext())
                    .asBitmap()
                    .load(load.shareImage)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;
                            // The thumbnail is scaled to 108x192 whatever the source's aspect
                            // ratio; the full bitmap travels in the WXImageObject.
                            Bitmap thumb = Bitmap.createScaledBitmap(resource, 108, 192, true);
                            msg.thumbData = BitmapUtils.getByteFromBitmap(thumb);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            // true means WeChat accepted the request, not that the user completed
                            // the share.
                            isShareSucc = api.sendReq(req);
                            if (!isShareSucc) {
                                ToastUtil.show(getString(R.string.wechat_share_fail));
                                ReportEventWrapper.get().reportEvent("wechat_share_fail");
                            }
                        }
                    });
        } else {
            doBindWeChat(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored user on every resume, so balance and binding changes saved elsewhere
        // show up on return.
        displayMyInfo();
    }

    private void initViews() {

        // Read only when the view is created, so a flag change reaches the labels, list and
        // invitation image only after the view is rebuilt; displayMyInfo re-reads it on each
        // resume.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            textView2.setText("金额(元)");
            tv_tixian.setText("提现");
            rvMy.setLayoutManager(new LinearLayoutManager(getContext()));
            rvMy.setAdapter(new MyAdapter());
            iv_invitation.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
            tv_tixian.setText("兑换");
            rvMy.setLayoutManager(new LinearLayoutManager(getContext()));
            rvMy.setAdapter(new MyAdapter(getActivity()));
            iv_invitation.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Avatar taps go through bindWeChat. displayMyInfo removes this listener once a
        // wechatOpenId exists, and because it is set only here, it stays removed until the view is
        // recreated.
        mainMineAvatarImg.setOnClickListener(v -> bindWeChat());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, while the EventBus registration lasts until onDestroy.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onMyPause() {
        super.onMyPause();
    }

    private void displayMyInfo() {
        User load = UserPersist.load();
        // Name text and its listener are reset first because the same views are reused across
        // resumes.
        mainMineNameText.setText("");
        mainMineNameText.setOnClickListener(null);
        // With no stored user, the coin fields keep whatever text they had before.
        if (load == null) {
            mainMineNameText.setText("立即登录");
            mainMineAvatarImg.setImageResource(R.drawable.ic_avatar);
            bindWechatText.setVisibility(View.GONE);
            main_mine_nick_text.setVisibility(View.GONE);
            return;
        }
        int coinBalance = UserPersist.getCoinBalance();
        // Both modes show the raw balance in mainMineTodayCoin. Only the true mode converts it at
        // 10000 coins per ¥: 12345 coins gives 1.2345, shown as ¥1.23 by %.2f.
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            mainMineTodayCoin.setText(coinBalance + "");
            mainMineAllCoin.setText(String.format(Locale.getDefault(), "¥%.2f", coinBalance / 10000f));
        } else {
            mainMineTodayCoin.setText(coinBalance + "");
            mainMineAllCoin.setText("金币兑换");
        }
        mainMineNameText.setText(load.name);
        if (StringUtil.isEmpty(load.wechatOpenId)) {
            needBindWeChat = true;
            bindWechatText.setVisibility(View.VISIBLE);
            main_mine_nick_text.setVisibility(View.GONE);
        } else {
            needCheckWeChat = true;
            bindWechatText.setVisibility(View.GONE);
            main_mine_nick_text.setVisibility(View.VISIBLE);
            main_mine_nick_text.setText("用户ID:" + load.id);
            // Bound users lose the avatar click. The placeholder and error drawables cover a
            // missing or failing avatar URL.
            mainMineAvatarImg.setOnClickListener(null);
            Glide.with(this).load(load.avatar).apply(new RequestOptions().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar)).into(mainMineAvatarImg);
        }
    }

    @OnClick(R.id.main_mine_today_coin_ll)
    public void onTodayCoinLayoutClicked() {
        // Opens coin details only when ABFunctionUtils.isShowAdOpen() is true; otherwise the tap
        // does nothing.
        if (ABFunctionUtils.isShowAdOpen() && getContext() != null) {
            Intent intent = new Intent(getContext(), CoinDetailActivity.class);
            getContext().startActivity(intent);
        }
    }

    @OnClick(R.id.main_mine_all_coin_rl)
    public void onAllCoinLayoutClicked() {
        //显示真广告
        if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            Intent intent = new Intent(getContext(), WithDrawActivity.class);
            getContext().startActivity(intent);
        } else {
            //隐藏广告，跳转到兑换h5界面
            String url = "http://h5.example/H5/convert_H5/home.html";
            WebActivity.Companion.start(getActivity(), url);
        }
    }

    @OnClick(R.id.main_mine_bind_wechat_text)
    public void onBindWechatClicked() {
        bindWeChat();
    }

    void bindWeChat() {
        // Binding is checked first. A check runs only when no binding is flagged and no bind or
        // check has succeeded yet; otherwise the tap does nothing.
        if (needBindWeChat) {
            doBindWeChat(false);
        } else if (needCheckWeChat && !checkWeChatOk) {
            doCheckWeChat();
        }
    }

    /**
     * The server step runs only if onWXLoginCodeRetrieved later delivers a non-empty code while
     * this continuation is still the pending one. isShare makes a successful bind go on into
     * shareToWx.
     */
    private void doBindWeChat(boolean isShare) {
        // 发送授权请求
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(String code) {
                // Skips the server call if the host activity is finishing by the time the code
                // arrives.
                if (getActivity().isFinishing()) {
                    return;
                }
                ProgressDialog.displayLoadingAlert(getActivity(), "正在绑定微信");
                RestManager.get().startBindWeChat(getContext(), WX_APP_ID, code, new RestManager.BindWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        ProgressDialog.dismissLoadingAlert();
                        ReportEventWrapper.get().reportEvent("BindWeChat", "success");
                        // Stored before displayMyInfo so the refresh reads the new wechatOpenId
                        // and shows the bound state.
                        UserPersist.store(user);
                        checkWeChatOk = true;
                        displayMyInfo();
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                        if (isShare) shareToWx();
                    }

                    @Override
                    public void onFailed(int retCode, String failedMsg) {
                        super.onFailed(retCode, failedMsg);
                        // The failure report carries the server message and the current user id.
                        // weChatAuthFollowUp is already null here, so a retry needs a new tap.
                        ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + failedMsg + ", " + " userId: " + RestManager.get().getCurrentUserId());
                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show("微信绑定失败:" + failedMsg);
                    }
                });
            }
        };
    }

    /**
     * Same flow as doBindWeChat, but it calls startCheckWeChat and never continues into sharing.
     */
    private void doCheckWeChat() {
        // 发送授权请求
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(String code) {
                ProgressDialog.displayLoadingAlert(getActivity(), "正在授权");
                RestManager.get().startCheckWeChat(getContext(), WX_APP_ID, code, new RestManager.CheckWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        ProgressDialog.dismissLoadingAlert();
                        ReportEventWrapper.get().reportEvent("ShouQuanWeChat", "success");
                        UserPersist.store(user);
                        checkWeChatOk = true;
                        displayMyInfo();
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                    }

                    @Override
                    public void onFailed(int retCode, String failedMsg) {
                        super.onFailed(retCode, failedMsg);
                        ReportEventWrapper.get().reportEvent("ShouQuanWeChat", "fail: " + failedMsg + ", " + " userId: " + RestManager.get().getCurrentUserId());
                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show("授权失败: " + failedMsg);
                    }
                });
            }
        };
    }

    /**
     * Delivered on the main thread, so the follow-up's dialog and view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event) {
        // 只处理本页发出的授权请求, 一个应答只用一次 (别的页面请求的 code 不在这里绑定)
        WXChatRunnable followUp = weChatAuthFollowUp;
        // Cleared before the empty-code check, so a declined authorization also discards the
        // pending step.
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

    /**
     * Lets the continuation take the auth code as an argument, which java.lang.Runnable cannot.
     */
    private static abstract class WXChatRunnable {
        public abstract void run(String code);
    }
}
