/*
 * Withdrawal screen that loads withdrawal options and the balance from the server and shows them
 * in a horizontal list where the user picks an amount. A withdrawal needs the agreement checkbox,
 * WeChat authorization, a real name and an ID card number, and then a phone-number check dialog.
 * That dialog reports back through checkPhoneNumberSuccess, which sends the request, and
 * dismissing the result dialog finishes the activity. WeChat authorization sends an SDK auth
 * request and parks a follow-up in weChatAuthFollowUp. The follow-up runs once, when an EventBus
 * event delivers the code.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.R2;
import com.talrarel.earnmoney.activities.BaseActivity;
import com.talrarel.earnmoney.activities.PolicyActivity;
import com.talrarel.earnmoney.activities.WithdrawRecordsActivity;
import com.talrarel.earnmoney.adapter.WithdrawDataAdapter;
import com.talrarel.earnmoney.adapter.bean.WithdrawData;
import com.talrarel.earnmoney.bean.MGMRequestWithdrawBean;
import com.talrarel.earnmoney.bean.MGMWithdrawMainBean;
import com.talrarel.earnmoney.event.WXLoginCodeEvent;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.RegularKit;
import com.talrarel.earnmoney.utils.StringUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.WithDrawCheckDialogFragment;
import com.talrarel.earnmoney.view.alert.MessageDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The phone-check listener links the dialog back to doWithdraw, and the dismiss listener lets any
 * result dialog close the screen.
 */
public class WithdrawActivity extends BaseActivity implements WithDrawCheckDialogFragment.checkPhoneNumberListener, DialogInterface.OnDismissListener {
    @BindView(R2.id.settlement_agreement_tv2)
    TextView settlementAgreementTv2;

    /**
     * One-shot callback that receives the authorization code; an instance lives only between
     * sending an auth request and the event that carries the code.
     */
    private static abstract class WXChatRunnable {
        public abstract void run(String code);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @BindView(2131429100)
    EditText nameInput;
    @BindView(2131429098)
    EditText idCardInput;
    @BindView(2131429092)
    TextView withdrawBindWeChatStatusText;
    @BindView(2131429091)
    TextView withdrawBindWeChat;
    @BindView(R2.id.check_box_iv)
    ImageView checkBoxIv;/*复选框*/
    @BindView(2131429101)
    TextView myCashTextView;
    @BindView(2131429099)
    TextView withdrawMoney;

    @BindView(R2.id.rv_withdraw)
    RecyclerView rvWithdraw;   /*选择提现金额*/

    @BindView(R2.id.name_container)
    LinearLayout nameContainer;

    @BindView(R2.id.social_id_container)
    LinearLayout socialIdContainer;

    /**
     * initView sets at most one of needBindWeChat and needCheckWeChat, depending on whether the
     * stored user has a WeChat open id, and bindWeChat uses them to choose the bind or authorize
     * path.
     */
    private boolean needBindWeChat = false;
    /**
     * Becomes true only in a bind or authorize success callback; withdrawButtonClick refuses to
     * proceed until then, and every new activity instance starts at false.
     */
    private boolean checkWeChatOk = false;
    private boolean needCheckWeChat = false;
    /**
     * Whole-number part of the server balance, compared with the selected amount; for example, a
     * cash string of "12.8" gives 12.
     */
    private int myCash = 0;
    /**
     * Selected withdrawal option: the first server entry by default, replaced on item tap, and
     * null until a load succeeds.
     */
    private WithdrawData curSelData;

    /**
     * Agreement checkbox state, toggled on each tap; it gates both the withdraw button and WeChat
     * binding.
     */
    private boolean checkBoxClicked; /*复选框点击*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so auth code events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        loadData();
        SpannableString spannableString = null;
        for (int i = 0; i < 1; i++) {
            spannableString = getClickableSpan(i);
            settlementAgreementTv2.append(spannableString);
            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod; the
            // long-click listener returns true to consume long presses.
            settlementAgreementTv2.setMovementMethod(LinkMovementMethod.getInstance());
            settlementAgreementTv2.setOnLongClickListener(v -> true);
        }
    }

    private void loadData() {
        RestManager.get().getMGMWithdrawMain(this, new RestManager.MGMWithdrawCallBack() {
            @Override
            public void onSuccess(MGMWithdrawMainBean response) {
                // When the response, its data or the option list is missing, nothing is shown and
                // the list stays empty.
                if (response != null && response.data != null && response.data.withdrawList != null) {
                    MGMWithdrawMainBean.DataBean data = response.data;
                    List<MGMWithdrawMainBean.DataBean.WithdrawListBean> withdrawList = response.data.withdrawList;
                    ArrayList<WithdrawData> withdrawDataList = new ArrayList<>();
                    for (int i = 0; i < withdrawList.size(); i++) {
                        MGMWithdrawMainBean.DataBean.WithdrawListBean withdrawListBean = withdrawList.get(i);
                        try {
                            // Float.valueOf then intValue truncates, so "5.9" gives 5; a string
                            // that fails to parse throws, and the catch drops only the current
                            // entry.
                            myCash = Float.valueOf(data.cash).intValue();
                            WithdrawData withdrawData = new WithdrawData(Float.valueOf(withdrawListBean.cash).intValue(), withdrawListBean.missionId);
                            withdrawDataList.add(withdrawData);
                            // The first parsed entry becomes the default selection, and its
                            // withdrawFlag decides whether the name and ID inputs can be used.
                            if (i == 0) {
                                curSelData = withdrawData;
                                withdrawMoney.setText("¥" + curSelData.amount);
                                /*提现判断*/
                                if (!withdrawListBean.withdrawFlag) {
                                    nameInput.setOnClickListener(v -> ToastUtil.show("余额不足,无法提现"));
                                    idCardInput.setOnClickListener(v -> ToastUtil.show("余额不足,无法提现"));
                                    nameInput.setFocusable(false);
                                    idCardInput.setFocusable(false);
                                    nameContainer.setVisibility(View.GONE);
                                    socialIdContainer.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Shows the server's cash string as sent, not the truncated myCash.
                    myCashTextView.setText("¥" + data.cash);
                    initRvWithdraw(withdrawDataList);

                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show("加载失败, 请稍后重试");
            }
        });
    }

    private void initRvWithdraw(ArrayList<WithdrawData> withdrawDataList) {
        WithdrawDataAdapter adapter = new WithdrawDataAdapter(withdrawDataList);
        // A tap marks the position in the adapter, takes that item as the selection, refreshes
        // every row to redraw the highlight and updates the amount label.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            WithdrawDataAdapter adapter_new = (WithdrawDataAdapter) adapter1;
            adapter_new.setSelectPos(position);
            curSelData = adapter_new.getItem(position);
            adapter_new.notifyDataSetChanged();
            withdrawMoney.setText("¥" + curSelData.amount);
        });
        rvWithdraw.setAdapter(adapter);
        rvWithdraw.setLayoutManager(new LinearLayoutManager(WithdrawActivity.this, RecyclerView.HORIZONTAL, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Without a stored user, a dialog asks the user to log in and its button finishes the
        // activity; otherwise the labels and flags reflect the WeChat binding state.
        User currentUser = UserPersist.load();
        if (currentUser == null) {
            new MessageDialog(this)
                    .setTitle("错误")
                    .setContent("您还未登录, 请先登录")
                    .setDoneButtonText("知道了")
                    .setDoneButtonListener(v -> finish())
                    .show();
        } else {
            if (StringUtil.isEmpty(currentUser.wechatOpenId)) {
                withdrawBindWeChatStatusText.setText("尚未设置微信提现账户");
                withdrawBindWeChat.setText("去设置");
                needBindWeChat = true;
            } else {
                withdrawBindWeChatStatusText.setText("授权微信");
                withdrawBindWeChat.setText("去授权");
                needCheckWeChat = true;
            }
        }
    }


    @OnClick({R2.id.withdraw_back,
            R2.id.withdrawal_button,
            R2.id.record_withdraw_rl,
            R2.id.check_box_iv,
            R2.id.account_rl})
    public void onViewClicked(View v) {
        // Dispatches on the view id; the annotation uses R2 ids, while these comparisons use R
        // ids.
        int i = v.getId();
        if (i == R.id.withdraw_back) {
            finish();

        } else if (i == R.id.withdrawal_button) {
            withdrawButtonClick();

        } else if (i == R.id.record_withdraw_rl) {
            withdrawRecord();

        } else if (i == R.id.check_box_iv) {
            // The icon is chosen from the old state before the flag flips, so a tap on an
            // unchecked box shows the checked image.
            if (checkBoxClicked) {
                checkBoxIv.setImageResource(R.drawable.checkbox_uncheck);
            } else {
                checkBoxIv.setImageResource(R.drawable.checkbox_check);
            }
            checkBoxClicked = !checkBoxClicked;

        } else if (i == R.id.account_rl) {
            bindWeChat();

        }
    }


    /**
     * Checks run in order, and the first failure shows a toast and returns: agreement, WeChat
     * authorization, a loaded selection, balance, name, then ID format. Only when all pass does
     * the phone dialog open; the withdrawal itself continues in checkPhoneNumberSuccess.
     */
    void withdrawButtonClick() {
        if (!checkBoxClicked) {
            ToastUtil.show("请先同意用户服务协议,隐私政策以及结算协议");
            return;
        }
        if (!checkWeChatOk) {
            ToastUtil.show("请先去微信授权");
            return;
        }
        if (curSelData == null) {
            ToastUtil.show("加载失败, 请稍后重试");
            return;
        }
        // For example, an option of 10 with myCash 9 is refused here.
        if (curSelData.amount > myCash) {
            Toast.makeText(WithdrawActivity.this, "余额不足，无法提现", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spaces are stripped before validation, and the values go into fields because doWithdraw
        // runs later, from the dialog callback.
        myName = nameInput.getText().toString().replace(" ", "");
        if (StringUtil.isEmpty(myName)) {
            ToastUtil.show("请输入您的实名姓名");
            return;
        }
        myIdCard = idCardInput.getText().toString().replace(" ", "");
        if (StringUtil.isEmpty(myIdCard)) {
            ToastUtil.show("请输入您的身份证号码");
            return;
        }
        if (!RegularKit.isStringMatchSimpleIDCardNumber(myIdCard)) {
            ToastUtil.show("请输入有效的身份证号码");
            return;
        }
        /*手机号检测*/
        new WithDrawCheckDialogFragment().shows(getSupportFragmentManager(), "withDrawCheckDialogFragment");
    }

    /**
     * Sends the selected option's taskId as mission_id, together with name, ID and phone. Every
     * outcome shows a dialog whose dismissal reaches onDismiss and finishes the activity.
     */
    private void doWithdraw(String myName, String myIdCard, String phoneNumber) {
        if (curSelData == null) return;
        String taskId = curSelData.taskId;
        HashMap<String, String> args = new HashMap<>();
        args.put("mission_id", taskId);
        args.put("real_name", myName);
        args.put("id_card", myIdCard);
        args.put("phone_no", phoneNumber);
        RestManager.get().getMGMRequestWithdraw(this, args, new RestManager.MGMRequestWithdrawCallBack() {
            @Override
            public void onSuccess(MGMRequestWithdrawBean response) {
                // Success needs both the response and its data; the server's message becomes the
                // dialog text.
                if (response != null && response.data != null) {
                    ReportEventWrapper.get().reportEvent("WithDraw", "success");
                    MessageDialog dialog = new MessageDialog(WithdrawActivity.this)
                            .setTitle("提现成功")
                            .setContent(response.data.message)
                            .setDoneButtonText("知道了");
                    dialog.setOnDismissListener(WithdrawActivity.this);
                    dialog.show();
                } else {
                    // A reply with no data is reported as a failure, with the current user id
                    // attached.
                    ReportEventWrapper.get().reportEvent("WithDraw", "fail: response == null || response.data == null," + "  " + "userId: " + RestManager.get().getCurrentUserId());
                    MessageDialog dialog = new MessageDialog(WithdrawActivity.this)
                            .setTitle("提现失败")
                            .setContent("提现失败, 请检查您填写的实名信息, 如果信息无误, 请联系客服.")
                            .setDoneButtonText("知道了");
                    dialog.show();
                    dialog.setOnDismissListener(WithdrawActivity.this);
                }
            }

            @Override
            public void onFail(String msg) {
                // Request failures are reported with the error message and user id, and the user
                // sees the same failure dialog.
                ReportEventWrapper.get().reportEvent("WithDraw", "fail: " + msg + ",  userId: " + RestManager.get().getCurrentUserId());
                MessageDialog dialog = new MessageDialog(WithdrawActivity.this)
                        .setTitle("提现失败")
                        .setContent("提现失败, 请检查您填写的实名信息, 如果信息无误, 请联系客服.")
                        .setDoneButtonText("知道了");
                dialog.setOnDismissListener(WithdrawActivity.this);
                dialog.show();
            }
        });
    }

    /**
     * Requires the agreement. With no open id it binds; otherwise it authorizes, doing nothing
     * once authorization has succeeded. With neither flag set, as when no user is stored, a tap
     * does nothing.
     */
    void bindWeChat() {
        if (!checkBoxClicked) {
            Toast.makeText(WithdrawActivity.this, "请先同意用户服务协议,隐私政策以及结算协议", Toast.LENGTH_LONG).show();
            return;
        }
        if (needBindWeChat) {
            doBindWeChat();
        } else if (needCheckWeChat) {
            if (!checkWeChatOk) {
                doCheckWeChat();
            }
        }
    }

    /**
     * Sends a SendAuth request through the WXAPI from ReportEventWrapper, then stores a follow-up
     * that onWXLoginCodeRetrieved runs with the returned code to bind the account on the server.
     */
    private void doBindWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(String code) {
                // The code can arrive after the user has left, so the bind request is skipped
                // while the activity is finishing.
                if (isFinishing()) return;
                RestManager.get().startBindWeChat(WithdrawActivity.this, "WECHAT_APP_ID_PLACEHOLDER", code, new RestManager.BindWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "success");
                        // Stores the returned user, marks authorization done and updates the
                        // labels, which lets withdrawButtonClick pass its WeChat check.
                        UserPersist.store(user);
                        checkWeChatOk = true;
                        withdrawBindWeChatStatusText.setText("授权微信");
                        withdrawBindWeChat.setText("已授权");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ReportEventWrapper.get().reportEvent("BindWeChat", "fail: " + msg + ",  userId: " + RestManager.get().getCurrentUserId());
                        ToastUtil.show("微信绑定失败:" + msg);
                    }
                });
            }
        };
    }

    /**
     * Same auth request as doBindWeChat, but the follow-up calls startCheckWeChat for users who
     * already have an open id.
     */
    private void doCheckWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ReportEventWrapper.get().getWXAPI().sendReq(req);
        weChatAuthFollowUp = new WXChatRunnable() {
            @Override
            public void run(String code) {
                RestManager.get().startCheckWeChat(WithdrawActivity.this, "WECHAT_APP_ID_PLACEHOLDER", code, new RestManager.CheckWeChatCallback() {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        ReportEventWrapper.get().reportEvent("ShouQuanWeChat", "success");
                        UserPersist.store(user);
                        checkWeChatOk = true;
                        withdrawBindWeChatStatusText.setText("授权微信");
                        withdrawBindWeChat.setText("已授权");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ReportEventWrapper.get().reportEvent("ShouQuanWeChat", "fail: " + msg + ",  userId: " + RestManager.get().getCurrentUserId());
                        ToastUtil.show("授权失败: " + msg);
                    }
                });
            }
        };
    }

    void withdrawRecord() {
        WithdrawRecordsActivity.gotoWithdrawRecords(this);
    }

    void accountAlert() {
        // The Handler uses the calling thread's looper, so the toast appears on that thread 2000
        // ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WithdrawActivity.this, "账号异常，请联系客服！", Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

    void withdrawAlert() {
        Toast.makeText(WithdrawActivity.this, "余额不足，无法提现", Toast.LENGTH_SHORT).show();
    }

    void grantAlert() {
        Toast.makeText(WithdrawActivity.this, "请先同意红包果园用户协议、隐私政策和结算协议", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one policy line whose eight characters from position are bold and clickable, opening
     * PolicyActivity with a policy_type extra. For tag 0, characters 9 to 16 form the link, so the
     * string needs at least 17 characters or setSpan throws.
     */
    private SpannableString getClickableSpan(int tag) {
        Intent intent = new Intent(WithdrawActivity.this, PolicyActivity.class);
        String text = null;
        int position = 0;
        SpannableString spannableString = null;
        switch (tag) {
            case 0:
                text = getResources().getString(R.string.policy_1);
                intent.putExtra("policy_type", "user_policy");
                position = 9;
                break;
            case 1:
                text = getResources().getString(R.string.policy_4);
                intent.putExtra("policy_type", "shared_economic");
                position = 1;
                break;
        }
        spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), position, position + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Clickable(v -> startActivity(intent)), position, position + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Span that forwards clicks to the given listener; updateDrawState keeps the default link
     * styling, then overrides its colour with colorYellow.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorYellow));
        }
    }

    /**
     * Filled by withdrawButtonClick and read later by checkPhoneNumberSuccess, so they hold the
     * values as they were when the button was pressed.
     */
    private String myName;
    private String myIdCard;

    @Override
    public void checkPhoneNumberSuccess(String phoneNumber) {
        // Called by the phone dialog once the number has been checked.
        doWithdraw(myName, myIdCard, phoneNumber);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every result dialog in doWithdraw registers this listener, so closing it closes the
        // screen.
        finish();
    }

    /**
     * Pending follow-up: doBindWeChat and doCheckWeChat set it, and onWXLoginCodeRetrieved
     * consumes it.
     */
    private WXChatRunnable weChatAuthFollowUp = null;


    // wechat auth
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(WXLoginCodeEvent cmd) {
        // ThreadMode.MAIN delivers the event on the UI thread, where the follow-up's label updates
        // run.
        String code = cmd.code;
        // 只处理本页发出的授权请求, 一个应答只用一次 (别的页面请求的 code 不在这里绑定)
        WXChatRunnable followUp = weChatAuthFollowUp;
        // It is cleared before the code is checked, so an empty code also discards the pending
        // request, and the user must tap again to retry.
        weChatAuthFollowUp = null;
        if (followUp == null) {
            return;
        }
        // An empty code means authorization was not granted, so no server call is made.
        if (StringUtil.isEmpty(code)) {
            ToastUtil.show("未授权");
            return;
        }
        followUp.run(code);
    }

}
