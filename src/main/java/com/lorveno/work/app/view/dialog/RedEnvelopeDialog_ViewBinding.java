package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class RedEnvelopeDialog_ViewBinding implements Unbinder {
	private RedEnvelopeDialog target;

	private View closeBtn2View;

	public RedEnvelopeDialog_ViewBinding(RedEnvelopeDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	public RedEnvelopeDialog_ViewBinding(final RedEnvelopeDialog target, View source) {
		this.target = target;

		target.closeTimeTv2 = Utils.findRequiredViewAsType(source, R.id.count_down_time_tv, "field 'closeTimeTv2'",
				TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.count_down_btn, "field 'closeBtn2' and method 'ViewClick'");
		target.closeBtn2 = Utils.castView(view, R.id.count_down_btn, "field 'closeBtn2'", ImageView.class);
		closeBtn2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ViewClick(v);
			}
		});
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.award_coin_title_tv, "field 'titleTextView'", TextView.class);
		target.contentTextView = Utils.findRequiredViewAsType(source, R.id.award_coin_content_tv, "field 'contentTextView'", TextView.class);
		target.award_coin_title_left_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_left_tv, "field 'award_coin_title_left_tv'", TextView.class);
		target.award_coin_title_right_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_right_tv, "field 'award_coin_title_right_tv'", TextView.class);
		target.watchAwardTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv, "field 'watchAwardTv'",
				TextView.class);
		target.watchAwardBadgeTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv_badge_text,
				"field 'watchAwardBadgeTv'", TextView.class);
		target.extActionTv = Utils.findRequiredViewAsType(source, R.id.ext_action_text_tv, "field 'extActionTv'",
				TextView.class);
		target.bottomAdContainer = Utils.findRequiredViewAsType(source, R.id.bottom_ad_container,
				"field 'bottomAdContainer'", LinearLayout.class);
		target.coinNumberTv = Utils.findRequiredViewAsType(source, R.id.coin_number_tv, "field 'coinNumberTv'",
				TextView.class);
		target.cashNumberTv = Utils.findRequiredViewAsType(source, R.id.cash_number_tv, "field 'cashNumberTv'",
				TextView.class);
		target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
		target.test_btn_view = Utils.findRequiredViewAsType(source, R.id.test_btn_view, "field 'test_btn_view'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		RedEnvelopeDialog target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.closeTimeTv2 = null;
		target.closeBtn2 = null;
		target.titleTextView = null;
		target.contentTextView = null;
		target.award_coin_title_left_tv = null;
		target.award_coin_title_right_tv = null;
		target.watchAwardTv = null;
		target.watchAwardBadgeTv = null;
		target.extActionTv = null;
		target.bottomAdContainer = null;
		target.coinNumberTv = null;
		target.cashNumberTv = null;
		target.rlBottomWrapper = null;
		target.test_btn_view = null;
		closeBtn2View.setOnClickListener(null);
		closeBtn2View = null;
	}
}
