/*
 * Shows a full-screen dialog that lists up to five friend slots fetched from the server and lets
 * the user share an image to a WeChat chat to invite more. Tapping the help button or an empty
 * slot goes through shareToWx. When the stored user has no WeChat open id, shareToWx first runs
 * WeChat authorization and an account bind, then retries the share. The authorization reply
 * arrives as a WXLoginCodeEvent on the EventBus, and wxChatRunnable carries the pending bind step
 * from doBindWeChat to that handler. The dialog subscribes to the bus in its constructor and
 * unsubscribes in onStop.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.FriendsHelpBean;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.BitmapUtils;
import com.talrarel.earnmoney.utils.DPUtil;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpToGetWaterDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "HelpToGetWaterDialog";
    /**
     * App id passed both to the share API created in shareToWx and to the server bind call.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Result of the most recent image share sendReq; false triggers the failure toast and event.
     */
    private boolean isShareSuccess;
    private Activity context;
    View mMenView;
    private TextView tv_help;
    private RecyclerView recy_friends;
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    private ImageView ivClose;

    public HelpToGetWaterDialog(Activity context) {
        this(context, R.style.dialogNoBg);
    }

    public HelpToGetWaterDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenView = inflater.inflate(R.layout.dialog_help_to_get_water, null);
        setContentView(mMenView);
        // The subscription starts at construction and ends in onStop, so authorization replies
        // reach onWXLoginCodeRetrieved until the dialog is stopped.
        EventBus.getDefault().register(HelpToGetWaterDialog.this);

        tv_help = findViewById(R.id.tv_help);
        recy_friends = findViewById(R.id.recy_friends);
        ivClose = findViewById(R.id.iv_close);
        contain_rl = findViewById(R.id.contain_rl);

        tv_help.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Dismiss when a touch is released above the top offset or below the content
        mMenView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The 63dp top band is converted to device pixels; at a density of 3 it is 189px,
                // so a release at y=150 dismisses the dialog.
                int height = DPUtil.dip2px(context, 63.0F);
                // Bottom edge of the content panel in the root's coordinates; a release below it
                // also counts as outside.
                int bottom = contain_rl.getBottom();
                int top = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top < height || top > bottom) {
                        dismiss();
                    }
                }
                // Returning true for every action is needed for ACTION_UP to arrive here at all,
                // since a view that declines ACTION_DOWN gets no later events of that gesture.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Translucent black backdrop over the whole screen; the padding reset and MATCH_PARENT
            // size let it reach the edges.
            window.getDecorView().setBackgroundColor(Color.parseColor("#E6000000"));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The help button starts pulsing with the scale animation as soon as the dialog is
        // created.
        startAnim(tv_help);
        initData();

    }

    private void initData() {
        // Five columns, so the at most five slots allowed by getItemCount sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recy_friends.setLayoutManager(layoutManager);
        getDayInvite();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_help) {
            shareToWx();
        }
    }

    private void shareToWx() {
        // The install check uses the shared API from ReportEventWrapper; without the app only a
        // toast is shown and nothing else happens.
        if (!ReportEventWrapper.get().getWXAPI().isWXAppInstalled()) {
            ToastUtil.show(context.getString(R.string.wechat_not_install_hint));
            return;
        }
        // A separate API instance registered under WX_APP_ID sends the share request itself.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);

        api.registerApp(WX_APP_ID);

        // Thumbnail width of 108px; the thumbnail is scaled to 108x192 whatever the source image's
        // aspect ratio.
        final int THUMB_SIZE = 1080 / 10;
        User user = UserPersist.load();
        // A missing user or open id means the account is not bound yet, so authorization runs
        // first and the share is retried from the bind success callback.
        if (user == null || StringUtil.isEmpty(user.wechatOpenId)) {
            doBindWeChat();
        } else {
            // The share image loads asynchronously; the request is built only once Glide delivers
            // the bitmap.
            Glide.with(context).asBitmap().load(user.shareImage).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    WXImageObject imageObject = new WXImageObject(resource);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObject;
                    // The full bitmap goes into the image object, while the thumbnail bytes come
                    // from this scaled copy.
                    Bitmap bmp = Bitmap.createScaledBitmap(resource, THUMB_SIZE, 192, true);
                    msg.thumbData = BitmapUtils.getByteFromBitmap(bmp);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "img";
                    req.message = msg;
                    // WXSceneSession targets a chat conversation.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    isShareSuccess = api.sendReq(req);

                    if (!isShareSuccess) {
                        ToastUtil.show(context.getString(R.string.wechat_share_fail));
                        ReportEventWrapper.get().reportEvent("wechat_share_fail");
                    }
                }
            });
        }

    }

    /**
     * Starts WeChat authorization and parks the bind step in wxChatRunnable; that step runs only
     * when onWXLoginCodeRetrieved receives a non-empty code.
     */
    private void doBindWeChat() {
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Sent through the shared API, not the instance created in shareToWx.
        ReportEventWrapper.get().getWXAPI().sendReq(req);

        wxChatRunnable = new WXChatRunnable() {
            @Override
            public void run(String code) {
                // If the dialog was closed before the reply arrived, the code is dropped and no
                // bind request is made.
                if (!isShowing()) {
                    return;
                }

                // Exchanges the authorization code for a bound account on the server.
                RestManager.get().startBindWeChat(context, WX_APP_ID, code, new RestManager.BindWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);

                        ReportEventWrapper.get().reportEvent("BindWeChat", "success");

                        // Storing the user before calling shareToWx lets the retry take the share
                        // branch, because the reloaded user now carries the open id the server
                        // returned.
                        UserPersist.store(user);
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                        shareToWx();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + msg
                                + ",  userId: " + RestManager.get().getCurrentUserId());

                        // Clears the shared loading alert before showing the failure toast.
                        ProgressDialog.dismissLoadingAlert();
                        ToastUtil.show("微信绑定失败:" + msg);

                    }
                });
            }
        };
    }

    /**
     * 接收微信登录响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event) {
        // 只处理本页发出的授权请求, 一个应答只用一次 (别的页面请求的 code 不在这里绑定)
        WXChatRunnable runnable = wxChatRunnable;
        wxChatRunnable = null;
        if (runnable == null) {
            return;
        }
        // An empty code means authorization was refused.
        if (StringUtil.isEmpty(event.code)) {
            ToastUtil.show("未授权");
        } else {
            runnable.run(event.code);
        }
    }

    /**
     * Holds the deferred bind step, which receives the authorization code.
     */
    private abstract static class WXChatRunnable {
        public abstract void run(String code);
    }

    /**
     * Set by doBindWeChat and cleared on the first reply, so at most one bind is pending; a second
     * doBindWeChat call replaces the earlier step.
     */
    private WXChatRunnable wxChatRunnable;


    private void startAnim(View view) {
        AnimationSet animGrow = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        animGrow.setInterpolator(new LinearInterpolator());
        view.startAnimation(animGrow);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Paired with the register in the constructor; after this, authorization replies no longer
        // reach this dialog.
        EventBus.getDefault().unregister(HelpToGetWaterDialog.this);
    }

    private FriendAdapter adapter;
    /**
     * Replaced by the server list on success; getList then appends empty entries to it.
     */
    List<FriendsHelpBean.DataBean.UsersBean> users = new ArrayList<>();
    private RelativeLayout contain_rl;

    /**
     * On failure nothing is set, so the grid has no adapter and shows no slots.
     */
    private void getDayInvite() {
        RestManager.get().getFriendsHelpList(context, new RestManager.FriendsHelpCallBack() {
            @Override
            public void onSuccess(FriendsHelpBean friendsHelpBean) {
                // A null body or null data also leaves the grid without an adapter.
                if (friendsHelpBean != null && friendsHelpBean.data != null) {
                    //正常拿到返回值
                    users = friendsHelpBean.data.users;
                    adapter = new FriendAdapter(getList(users), context);
                    recy_friends.setAdapter(adapter);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Appends five empty entries to the given list and returns that same list. With the five-item
     * cap in getItemCount, a server list of 2 friends shows 2 invited slots and then 3 empty ones.
     * An empty list shows 5 empty ones.
     */
    private List<FriendsHelpBean.DataBean.UsersBean> getList(List<FriendsHelpBean.DataBean.UsersBean> users) {

        for (int i = 0; i < 5; i++) {
            FriendsHelpBean.DataBean.UsersBean usersBean = new FriendsHelpBean.DataBean.UsersBean();
            users.add(usersBean);
        }
        return users;
    }

    private class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<FriendsHelpBean.DataBean.UsersBean> mList = new ArrayList<>();
        private Activity context;

        FriendAdapter(List<FriendsHelpBean.DataBean.UsersBean> list, Activity context) {
            // Keeps the caller's list itself, so the entries appended by getList are what gets
            // displayed.
            mList = list;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_help_get_water, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            HelpToGetWaterDialog.FriendAdapter.ViewHolder viewHolder = (HelpToGetWaterDialog.FriendAdapter.ViewHolder) holder;
            if (viewHolder == null) {
                return;
            }
            final FriendsHelpBean.DataBean.UsersBean usersBean = mList.get(position);
            // A non-empty name marks an invited friend; empty entries, including the padding from
            // getList, show the invite-add placeholder instead.
            if (!TextUtils.isEmpty(usersBean.name)) {
                viewHolder.tvStatus.setText("已邀请");
                // 已邀请头像写入
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(context).load(usersBean.avatar).apply(options).placeholder(R.drawable.ic_avatar).into(viewHolder.avatar);
            } else {
                viewHolder.tvStatus.setText("待邀请");
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(context).load(usersBean.avatar).apply(options).placeholder(R.drawable.invite_add).into(viewHolder.avatar);
            }
            // Only pending slots react to taps, starting the same share flow as the help button.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(usersBean.name)) {
                        shareToWx();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the grid at five slots even when the server returns more friends.
            return mList.size() <= 5 ? mList.size() : 5;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView tvStatus;

            public ViewHolder(View view) {
                super(view);
                avatar = view.findViewById(R.id.imv_avatar);
                tvStatus = view.findViewById(R.id.tv_status);
            }
        }
    }
}
