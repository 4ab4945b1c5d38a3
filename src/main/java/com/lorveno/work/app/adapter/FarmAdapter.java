/*
 * Shows a list of water-reward tasks from a WaterResponse as rows, each with an icon, texts and
 * one action button whose label follows btn_status: 1 means start the task, 2 means claim, and 3
 * means wait. Rows with status 4 are dropped before binding. Button clicks are routed by
 * mission_id to a per-task handler. At status 1 the handler starts the task by opening a dialog or
 * activity, showing a rewarded video, adding a calendar reminder, sharing to WeChat or posting an
 * EventBus event; at status 2 it claims the reward through getWatch. The video row drives shared
 * ad state: loadingLocal fetches an ad list, showRewarVideo resets the index, applyAdvertising
 * walks the list, and one listener reacts when ads fail, load or close. The adapter registers on
 * the default EventBus when a row is first attached, so that a WeChat login code can finish a
 * pending bind, and its owner calls unregister to release it.
 */
package com.lorveno.work.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.MainHomeActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;
import com.talrarel.earnmoney.models.rest.WaterResponse;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.multipleads.AdPlatform;
import com.talrarel.earnmoney.multipleads.MultipleAdUtils;
import com.talrarel.earnmoney.multipleads.MultipleAdsLoadShowUtils;
import com.talrarel.earnmoney.multipleads.listener.MultipleRewardedAdListener;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.BitmapUtils;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.taurusx.ads.core.api.ad.RewardedVideoAd;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;
import com.lorveno.work.app.utils.CalendarReminderUtils;
import com.lorveno.work.app.view.dialog.FarmTreeTwoDialog;
import com.lorveno.work.app.view.dialog.HelpToGetWaterDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FarmAdapter extends RecyclerView.Adapter<FarmAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Mission ids compared with each bean's mission_id; onClick maps each to one handler, and a
     * bean with any other id is only claimed when its status is 2.
     */
    public static final String DAY_SIGN_DROP = "day_sign_drop";
    public static final String DAY_FREE_DROP = "day_free_drop";
    public static final String SIGN_IN_REMIND_DROP = "sign_in_remind_drop";
    public static final String DAY_VIDEO_DROP = "day_video_drop";
    public static final String DAY_SCRATCH_CARD = "day_scratch_card";
    public static final String INVITE_3_USER = "invite_3_user";
    public static final String DAY_TIMING_DROP = "day_timing_drop";
    public static final String DAY_FRAGMENT_ACTIVITY = "day_fragment_activity";
    public static final String DAY_FRIEND_HELP = "day_friend_help";
    public static final String WATER_10_REWARD = "water_10_reward";

    private static final String TAG = "FarmAdapter";

    private LayoutInflater inflater;
    /**
     * Current data, already filtered by removeItem; every position used by binding and clicks is
     * an index into its dataBeanList.
     */
    private WaterResponse respon;
    private Context context;


    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    /**
     * Index into updatRewaVideoBean.data.adList of the ad currently tried; showRewarVideo resets
     * it to 0, applyAdvertising and onAdError advance it.
     */
    private int adIndex;
    private String adId;
    private RewardedVideoAd rewardedVideo;
    /**
     * Result of the last loadjiliAd call; videoDrop does nothing while it is null, that is, before
     * any ad list has been loaded.
     */
    private AdPlatform platform;
    private UpdatRewaVideoBean updatRewaVideoBean;
    private WaterResponse.WaterBean resWaterBean;
    private int updatRewaVideoPosition;
    /**
     * Set when the user taps the video task before its ad is ready, so onAdReadyOrLoad can show
     * the ad once loading finishes.
     */
    private boolean needShow = false;

    public FarmAdapter(Context context, WaterResponse respon) {
        this.context = context;

        // Filtering here and in setRespon keeps adapter positions equal to the indexes of the
        // remaining beans.
        this.respon = removeItem(respon);
        inflater = LayoutInflater.from(context);
    }

    public void setRespon(WaterResponse respon) {
        this.respon = removeItem(respon);
        notifyDataSetChanged();
    }

    /**
     * Removes in place every bean whose btn_status is 4 and returns the same object, so the
     * caller's response loses those beans too; a null response, data or list passes through
     * unchanged. Example: statuses [1,4,2] become [1,2] and getItemCount returns 2.
     */
    private WaterResponse removeItem(WaterResponse respon) {
        if (respon != null && respon.data != null && respon.data.dataBeanList != null) {
            Iterator<WaterResponse.WaterBean> ite = respon.data.dataBeanList.iterator();
            while (ite.hasNext()) {
                WaterResponse.WaterBean bean = ite.next();
                if (bean.btn_status == 4)
                    ite.remove();
            }
        }
        return respon;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.adapter_farm_dialog, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getItemCount returns 0 when data or its list is null, so binding only needs the response
        // itself checked here.
        if (respon == null)
            return;
        WaterResponse.WaterBean waterBean = respon.data.dataBeanList.get(position);
        Glide.with(context).load(waterBean.icon).into(holder.imageView1);
        holder.textView1.setText(waterBean.name);
        holder.textView2.setText(waterBean.tips);
        holder.textView4.setText(waterBean.reward_tips);
        holder.textView3.setClickable(false);
        // Status 1 shows the start label, 2 the claim label, and 3 a waiting label whose text
        // differs for the timing task; onClick ignores status 3.
        if (waterBean.btn_status == 1) {
            holder.textView3.setText("去完成");
            holder.textView3.setBackgroundResource(R.drawable.wancheng);
            holder.textView3.setClickable(true);
        } else if (waterBean.btn_status == 2) {
            holder.textView3.setText("去领取");
            holder.textView3.setBackgroundResource(R.drawable.lingqu);
            holder.textView3.setClickable(true);
        } else if (waterBean.btn_status == 3) {
            holder.textView3.setText(TextUtils.equals(DAY_TIMING_DROP, waterBean.mission_id) ? "未到时间" : "明日再来");
            holder.textView3.setBackgroundResource(R.drawable.farm_mingri);
        }
        // Every bind of the video row starts a new ad-list request through loadingLocal, which
        // resets the shared ad fields to this bean and position.
        if (TextUtils.equals(DAY_VIDEO_DROP, waterBean.mission_id)) {
            loadingLocal(waterBean, position);
        }
        holder.itemView.setVisibility(waterBean.btn_status == 4 ? View.GONE : View.VISIBLE);
        // The position stored as the tag is read back by onClick to find the bean; the adapter
        // itself is the one listener for all rows.
        holder.textView3.setTag(position);
        holder.textView3.setOnClickListener(this);
    }


    /**
     * Registration waits for the first attach and is guarded by hasRegister, so repeated attaches
     * register only once.
     */
    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        register();
    }


    /**
     * Caches a row's views; textView3 is the action button and is the only view given a click
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView1;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private TextView textView4;
        private RelativeLayout rl_root;

        public MyViewHolder(View view) {
            super(view);
            imageView1 = (ImageView) view.findViewById(R.id.iv_one);
            textView1 = (TextView) view.findViewById(R.id.tv_one);
            textView2 = (TextView) view.findViewById(R.id.tv_two);
            textView3 = (TextView) view.findViewById(R.id.tv_three);
            textView4 = (TextView) view.findViewById(R.id.tv_four);
            rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        }
    }

    /**
     * Tracks EventBus registration so that register and unregister can be called repeatedly;
     * EventBus rejects registering the same subscriber twice.
     */
    private boolean hasRegister = false;

    private void register() {
        if (hasRegister) return;
        hasRegister = true;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        if (!hasRegister) return;
        hasRegister = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer position, which onBindViewHolder sets on the button,
        // are handled.
        if (!(v.getTag() instanceof Integer))
            return;
        int position = (int) v.getTag();
        WaterResponse.WaterBean waterBean = respon.data.dataBeanList.get(position);
        if (waterBean == null)
            return;
        // Waiting (3) and removed (4) tasks have no action.
        if (waterBean.btn_status == 3 || waterBean.btn_status == 4)
            return;
        int i;
        // Maps mission_id to a dispatch index; the sign and free-drop ids share signDrop, and
        // unknown ids become -1, which only claims when status is 2.
        switch (waterBean.mission_id) {
            case DAY_SIGN_DROP:
                i = 0;
                break;
            case DAY_FREE_DROP:
                i = 1;
                break;
            case DAY_TIMING_DROP:
                i = 2;
                break;
            case DAY_FRIEND_HELP:
                i = 3;
                break;
            case DAY_VIDEO_DROP:
                i = 4;
                break;
            case DAY_SCRATCH_CARD:
                i = 5;
                break;
            case DAY_FRAGMENT_ACTIVITY:
                i = 6;
                break;
            case SIGN_IN_REMIND_DROP:
                i = 7;
                break;
            case INVITE_3_USER:
                i = 8;
                break;
            case WATER_10_REWARD:
                i = 9;
                break;
            default:
                i = -1;
                break;

        }
        switch (i) {
            case 0:
            case 1:
                signDrop(waterBean, position);
                break;
            case 2:
                timingDrop(waterBean, position);
                break;
            case 3:
                friendHelp(waterBean, position);
                break;
            case 4:
                videoDrop(waterBean, position);
                break;
            case 5:
                scratchCard(waterBean, position);
                break;
            case 6:
                fragmentActivity(waterBean, position);
                break;
            case 7:
                signInRemindDrop(waterBean, position);
                break;
            case 8:
                invite3User(waterBean, position);
                break;
            case 9:
                water10Reward(waterBean, position);
                break;
            default:
                if (waterBean.btn_status == 2)
                    getWatch(waterBean, position);
                break;
        }
    }


    /**
     * For the sign and free-drop tasks both status 1 and status 2 claim directly; there is no
     * separate start step.
     */
    private void signDrop(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1 || waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    private void timingDrop(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1 || waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    /**
     * At status 1 the help dialog opens, and dismissing it posts "updateDialog" on the EventBus so
     * subscribers can refresh.
     */
    private void friendHelp(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            HelpToGetWaterDialog dialog = new HelpToGetWaterDialog((Activity) context);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventBus.getDefault().post("updateDialog");
                }
            });
            dialog.show();
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    /**
     * Both branches call showRewardedVideo; when the platform is not ready, needShow is also set
     * so onAdReadyOrLoad shows the ad after loading. onAdClose later moves the row to status 2,
     * turning the next tap into a claim.
     */
    private void videoDrop(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            if (platform != null) {
                if (MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                    needShow = false;
                } else {
                    MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
                    needShow = true;
                    ToastUtil.show("正在加载广告，请稍后");
                }
            }
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    /**
     * Posts "closeOne" on the EventBus and then opens MainProfitActivity; status 2 claims instead.
     */
    private void scratchCard(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            EventBus.getDefault().post("closeOne");
            context.startActivity(new Intent(context, MainProfitActivity.class));
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    private void fragmentActivity(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            EventBus.getDefault().post("closeOne");
            context.startActivity(new Intent(context, MainHomeActivity.class));
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    /**
     * Status 1 asks for calendar permissions, and a granted request continues in settingCalendar,
     * which moves the row to status 2.
     */
    private void signInRemindDrop(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            initPermissions(waterBean, position);
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    private void invite3User(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            shareToWx();
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    /**
     * Status 1 only posts "closeOne" on the EventBus; nothing in this adapter changes the status
     * afterwards.
     */
    private void water10Reward(WaterResponse.WaterBean waterBean, int position) {
        if (waterBean.btn_status == 1) {
            EventBus.getDefault().post("closeOne");
        } else if (waterBean.btn_status == 2)
            getWatch(waterBean, position);
    }

    /**
     * Claims the reward through RestManager.takeWater with the mission id and bonus. On success it
     * shows the result dialog with its ad units. For the sign and timing tasks it also sets the
     * row to status 3 locally, so the button shows the waiting state without new data; other tasks
     * keep their status until setRespon supplies a new response. A failure only shows a toast.
     */
    private void getWatch(WaterResponse.WaterBean waterBean, final int position) {
        RestManager.get().takeWater(context, waterBean.mission_id, waterBean.reward_bonus, "", new RestManager.TakeWaterCallBack() {
            @Override
            public void onSuccess(TakeWaterReponse respon) {
                super.onSuccess(respon);
                FarmTreeTwoDialog farmTreeTwoDialog = new FarmTreeTwoDialog(context, respon);
                farmTreeTwoDialog.setBottomFLAdUnit(GuessidiomsConstant.GUESS_IDIOM_BOTTOM_LUCKYBOX());
                farmTreeTwoDialog.setVideoUnit(GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
                farmTreeTwoDialog.displaySafely((Activity) context);
                if (TextUtils.equals(waterBean.mission_id, DAY_SIGN_DROP) ||
                        TextUtils.equals(waterBean.mission_id, DAY_TIMING_DROP)) {
                    waterBean.btn_status = 3;
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtil.show("领取失败");
            }
        });
    }


    /**
     * Pending continuation for the auth request sent by doBindWeChat; onWXLoginCodeRetrieved takes
     * it and clears it, so each request handles at most one code.
     */
    private WXChatRunnable weChatAuthFollowUp = null;

    /**
     * Needs WeChat installed and a stored user with a WeChat openId. Without an openId, binding
     * starts, and needShare=true makes a successful bind call this method again. With one, the
     * user's share image is loaded as a bitmap and sent as an image message to a chat session.
     */
    private void shareToWx() {
        if (!ReportEventWrapper.get().getWXAPI().isWXAppInstalled()) {
            ToastUtil.show(context.getString(R.string.wechat_not_install_hint));
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        final User user = UserPersist.load();
        if (user == null || StringUtil.isEmpty(user.wechatOpenId)) {
            doBindWeChat(true);
            return;
        }

        Glide.with(context).asBitmap()
                .load(user.shareImage).into(new SimpleTarget<Bitmap>() {
            private boolean isShareSucc;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                WXImageObject imgObj = new WXImageObject(resource);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail is scaled to 108x192 pixels and stored as bytes in thumbData,
                // while the full bitmap goes in the image object.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 108, 192, true);
                msg.thumbData = BitmapUtils.getByteFromBitmap(thumbBmp);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // A false result from sendReq is treated as failure and triggers a toast and the
                // "wechat_share_fail" event; true only means the request was handed over.
                isShareSucc = api.sendReq(req);
                if (!isShareSucc) {
                    ToastUtil.show(context.getString(R.string.wechat_share_fail));
                    ReportEventWrapper.get().reportEvent("wechat_share_fail");
                }
            }
        });
    }

    /**
     * Sends a userinfo auth request and stores the follow-up that exchanges the returned code for
     * a bound user through RestManager.startBindWeChat. On success the user is persisted, the bind
     * flag is saved and, if needShare is true, sharing is retried.
     */
    private void doBindWeChat(final boolean needShare) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(String code) {
                RestManager.get().startBindWeChat(context, "YOUR_WECHAT_APP_ID", code, new RestManager.BindWeChatCallback() {
                    @Override
                    public void onSuccess(User userInfo) {
                        super.onSuccess(userInfo);
                        ProgressDialog.dismissLoadingAlert();
                        ReportEventWrapper.get().reportEvent("BindWeChat", "success");
                        UserPersist.store(userInfo);
                        SPUtil.putBoolean("sp_wechat_is_bind", true);
                        if (needShare)
                            shareToWx();
                        return;
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + message + ",  userId: " + RestManager.get().getCurrentUserId());
                        ToastUtil.show("微信绑定失败:" + message);
                    }
                });
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent event) {
        // 只处理本处发出的授权请求, 一个应答只用一次
        WXChatRunnable followUp = weChatAuthFollowUp;
        weChatAuthFollowUp = null;
        if (followUp == null) {
            return;
        }
        // An empty code is reported as not authorized; the follow-up was already cleared above, so
        // a later code does not reach it.
        if (StringUtil.isEmpty(event.code)) {
            ToastUtil.show("未授权");
            return;
        }
        followUp.run(event.code);
    }

    private abstract static class WXChatRunnable {
        //regard login code as parameter
        public abstract void run(String login_code);
    }

    /**
     * One listener serves every load and show call, so its callbacks act on whatever ad list, bean
     * and position showRewarVideo stored last.
     */
    private MultipleRewardedAdListener multipleRewardedAdListener = new MultipleRewardedAdListener() {
        @Override
        public void onAdReadyOrLoad() {
            // Shows the ad only if the user asked for it and the platform now reports ready;
            // needShow is cleared either way, so a later ready event shows nothing.
            if (needShow && MultipleAdsLoadShowUtils.getInstance().isReady(platform)) {
                MultipleAdsLoadShowUtils.getInstance().showRewardedVideo((Activity) context, platform, multipleRewardedAdListener);
            }
            needShow = false;
        }

        @Override
        public void onAdShow(String s) {
            ToastUtil.show("看完视频领奖励哦");
        }

        @Override
        public void onAdClose(String s, String s1) {
            // Closing the ad makes the video row claimable and rebinds it.
            resWaterBean.btn_status = 2;
            notifyItemChanged(updatRewaVideoPosition);
        }

        @Override
        public void onAdError(String s) {
            // On error the next ad in the list is tried, and once adIndex reaches the list size
            // nothing more is tried. Example: with 3 ads, an error at index 2 sets adIndex to 3
            // and stops.
            ++adIndex;
            if (adIndex < updatRewaVideoBean.data.adList.size()) {
                applyAdvertising(adIndex, updatRewaVideoBean, resWaterBean, updatRewaVideoPosition);
            }
        }

        @Override
        public void onAdClick(String s) {

        }

        @Override
        public void onAdFinish(String s, String s1, String s2) {

        }
    };

    /**
     * Loads ad a with a report point built from that entry, stores the returned platform, and
     * recurses to a+1 while the load is not marked loaded. Example: with 3 ads where indexes 0 and
     * 1 report not loaded, calls run for 0, 1 and 2, and platform and adIndex end at index 2. An
     * out-of-range a returns and leaves platform unchanged.
     */
    private void applyAdvertising(final int a, final UpdatRewaVideoBean bean, final WaterResponse.WaterBean mResWaterBean, final int position) {
        if (bean.data.adList.size() <= a) {
            return;
        }
        ReportAdPoint reportAdPoint = new ReportAdPoint();
        reportAdPoint.ad_unit = "lingshuidi";
        reportAdPoint.ad_unit_name = "领水滴看视频";
        reportAdPoint.format = bean.data.adList.get(a).type;
        adId = bean.data.adList.get(a).adId;
        reportAdPoint.ad_id = adId;
        reportAdPoint.platform = bean.data.adList.get(a).childPlatform;

        platform = MultipleAdsLoadShowUtils.getInstance().loadjiliAd((Activity) context, bean.data.adList.get(a), reportAdPoint, multipleRewardedAdListener);
        if (!platform.loaded && a + 1 < updatRewaVideoBean.data.adList.size()) {
            adIndex = a + 1;
            applyAdvertising(a + 1, bean, mResWaterBean, position);
        }
    }

    /**
     * Stores the ad list, target bean and row position for the listener callbacks, then starts
     * again from the first ad.
     */
    private void showRewarVideo(UpdatRewaVideoBean bean, WaterResponse.WaterBean mResWaterBean, int position) {
        this.updatRewaVideoBean = bean;
        this.resWaterBean = mResWaterBean;
        this.adIndex = 0;
        this.updatRewaVideoPosition = position;
        applyAdvertising(adIndex, updatRewaVideoBean, resWaterBean, updatRewaVideoPosition);
    }

    /**
     * Requests the ad list, and on success passes it to showRewarVideo. On failure it falls back
     * to RewardVideoManager's unit with rewardVideoScene and displays that video as soon as it is
     * ready, without waiting for a tap.
     */
    private void loadingLocal(WaterResponse.WaterBean waterBean, int position) {
        MultipleAdUtils.getInstance().loadjiliAdDataReq((Activity) context, new MultipleAdUtils.MultipleUpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean bean) {
                showRewarVideo(bean, waterBean, position);
            }

            @Override
            public void onFailed(int code, String message) {
                RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).loadIfNecessary(context, rewardVideoScene, new RewardVideoManager.OnVideoReadListener() {

                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onReady() {
                        RewardVideoManager.get(GuessidiomsConstant.GUESS_IDIOM_VIDEO_30()).displayIfReady((Activity) context);
                    }
                });
            }
        });
    }

    /**
     * Scene used only by the fallback load in loadingLocal.
     */
    RewardVideoManager.RewardVideoScene rewardVideoScene = RewardVideoManager.RewardVideoScene.PHRASE_MONEY_30;

    @Override
    public int getItemCount() {
        // A null response, data or list yields no rows.
        return respon != null && respon.data != null && respon.data.dataBeanList != null ? respon.data.dataBeanList.size() : 0;
    }

    /**
     * Requests calendar read and write at runtime; if granted, settingCalendar runs; if denied,
     * only a toast appears and the status stays 1.
     */
    private void initPermissions(final WaterResponse.WaterBean waterBean, int position) {
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {// 权限申请成功回调。
                        Log.d(TAG, "onAction(List<String>) called in onGranted, permissions: " + permissions);
                        settingCalendar(waterBean, position);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d(TAG, "onAction(List<String>) called in onDenied, data: " + data);
                        ToastUtil.show(context.getString(R.string.str_open_permission));
                    }
                }).start();
    }

    private void settingCalendar(WaterResponse.WaterBean waterBean, int position) {
        // Combines today's date with fixed times; the 20:00 value is the one passed as the
        // reminder time, so a tap on any day sets the reminder for 20:00 that same day.
        String date = DateUtil.getNowString(DateUtil.YYYYMMDD_FORMAT);
        long start = DateUtil.string2Millis(date + " 08:00:00", DateUtil.DEFAULT_FORMAT);
        long end = DateUtil.string2Millis(date + " 20:00:00", DateUtil.DEFAULT_FORMAT);
        boolean isSuccess = CalendarReminderUtils.addCalendarEvent(context, "【红包农场】你有多个红包可领！", "", end);
        // Success makes the row claimable (status 2) so the next tap claims; failure shows a toast
        // and leaves the status unchanged.
        if (isSuccess) {
            waterBean.btn_status = 2;
            notifyItemChanged(position);
        } else {
            ToastUtil.show(context.getString(R.string.str_open_bind_failed));
        }
    }
}
