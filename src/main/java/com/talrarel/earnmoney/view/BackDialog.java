/*
 * Shows a full-screen dialog that cannot be cancelled. Its header image is loaded for the current
 * activity, with one of two local drawables picked at random as the fallback, and its title shows
 * how many of 12 daily lottery draws remain. The constructor stores the ActivitysInfo before
 * initView reads it, and initView binds the views before it touches them. Both buttons report to
 * an optional OnDialogListener and then always dismiss the dialog. displaySafely is the guarded
 * way to show it.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.activitySecond.db.ConfigHelper_1019_24;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.interfaces.OnDialogListener;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.utils.GlideUtils;

import java.util.Random;

/**
 * 主要用于返回弹窗
 */

public class BackDialog extends Dialog {

    private OnDialogListener mOnDialogListener;

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_give_up)
    TextView tvGiveUp;
    @BindView(R.id.tv_go_on)
    TextView tvGoOn;

    protected Context context;

    /**
     * Notifies the listener before dismissing, so the listener sees the dialog while it is still
     * showing. The dialog is dismissed whether or not a listener is set.
     */
    @OnClick({R.id.tv_go_on})
    void onDoneOKClickedAction() {
        if (mOnDialogListener != null) {
            mOnDialogListener.onOkButton(this);
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Follows the same order as the OK handler but calls onCancelButton instead.
     */
    @OnClick({R.id.tv_give_up})
    void onDoneGiveUpClickedAction() {
        if (mOnDialogListener != null) {
            mOnDialogListener.onCancelButton(this);
            dismiss();
        } else {
            dismiss();
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mOnDialogListener = listener;
    }

    /**
     * Shows nothing when the activity is null or finishing. The activity is only checked; the
     * dialog still uses the context it was built with.
     */
    public void displaySafely(Activity activity) {
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;

        super.show();
    }

    public BackDialog(Context context, ActivitysInfo activitysInfo) {
        this(context, R.style.dialogNoBg, activitysInfo);
    }

    private ActivitysInfo activitysInfo;
    private WeSdkManager.InterstitialLoader subTaskExitAdLoader;

    /**
     * info must not be null, because initView reads its act id and passes it to the lottery index
     * lookup.
     */
    public BackDialog(Context context, int themeResId, ActivitysInfo info) {
        super(context, themeResId);

        this.context = context;
        this.activitysInfo = info;
        initView(context);
    }

    private void initView(Context context) {
        View selfView = LayoutInflater.from(context).inflate(R.layout.dialog_back, null);
        setContentView(selfView);

        // A transparent window background plus a MATCH_PARENT size mean only the inflated layout
        // is drawn, and it covers the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this, selfView);

        setCanceledOnTouchOutside(false);
        // Neither the back key nor outside taps can close the dialog; only the two bound buttons
        // do.
        setCancelable(false);

        imgHead.bringToFront();
        int resId = R.drawable.title_exit_2q;
        // Each of the two drawables has equal odds. The chosen one is passed to GlideUtils along
        // with the remote picture URL for this act.
        if (new Random().nextBoolean()) {
            resId = R.drawable.title_exit_3q;
        }
        GlideUtils.setImagePlaWithFileCache(getContext(), ActivityUtils.getPicResUrl("act_back_dialog_title_pic", activitysInfo.getActId()), imgHead, resId);

        // Example: a lottery index of 9 leaves 3 draws, and 3 is formatted into the next_count
        // HTML string. An index of 12 or more gives 0 or less, which takes the used-up branch.
        int remainSecondToday = 12 - ConfigHelper_1019_24.getInstance().getCurLotteryIndex(activitysInfo);
        if (remainSecondToday <= 0) {
            tvTitle.setText("今日抽奖机会已用完");
            // INVISIBLE rather than GONE, so the layout keeps the space tvPhone took.
            tvPhone.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText(Html.fromHtml(getContext().getString(R.string.next_count, remainSecondToday)));
        }
    }
}
