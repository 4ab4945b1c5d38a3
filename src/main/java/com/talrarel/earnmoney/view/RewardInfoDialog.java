/*
 * A full-screen reward dialog that cannot be cancelled by the user, with an optional number line
 * and a single OK button. The constructor inflates the layout and binds its views through
 * ButterKnife, so setViceContent works at any point after construction. The OK click reaches an
 * optional listener before the dialog closes.
 */
package com.talrarel.earnmoney.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.interfaces.OnDialogListener;

public class RewardInfoDialog extends Dialog {

	@BindView(R.id.info_alert_vice_content_layout) View viceContentLayout;
	@BindView(R.id.info_alert_vice_content_number) TextView viceContentNumberTV;

	private OnDialogListener mOnDialogListener;
	public void setOnDialogListener(OnDialogListener listener) {
		mOnDialogListener = listener;
	}

	public RewardInfoDialog(Context context) {
		this(context, R.style.dialogNoBg);
	}

	public RewardInfoDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView(context);
	}

	// 额外内容，只显示数字
	public void setViceContent(int text) {
		viceContentLayout.setVisibility(View.VISIBLE);
		// The number row is made visible in both cases. Integer.MIN_VALUE acts as a sentinel that
		// clears the text instead of printing it, while a value such as 25 shows as "25".
		if(text==Integer.MIN_VALUE) {
			viceContentNumberTV.setText(null);
		} else {
			viceContentNumberTV.setText(String.valueOf(text));
		}
	}

	public void displaySafely(Activity activity) {
		// Returns without showing for a null or finishing activity, so a late call after the
		// screen closes does nothing.
		if(activity == null) return;
		if(activity.isFinishing()) return;

		super.show();
	}

	private void initView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.reward_info_dialog, null);
		setContentView(contentView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// -1 is MATCH_PARENT for width and height, so the transparent window spans the screen.
		getWindow().setLayout(-1, -1);

		ButterKnife.bind(this, contentView);

		// Neither back nor outside touches close the dialog, so closing relies on the OK handler
		// or an explicit dismiss call.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}



	@OnClick(R.id.info_alert_done_ok_text) void onDoneOKClickedAction() {
		// A set listener runs before dismiss, so it is called while the dialog is still showing.
		// The dialog is dismissed whether or not a listener exists.
		if(mOnDialogListener != null) {
			mOnDialogListener.onOkButton(this);
			this.dismiss();
		} else {
			this.dismiss();
		}
	}

}
