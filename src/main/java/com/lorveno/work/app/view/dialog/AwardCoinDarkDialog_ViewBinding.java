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

/**
 * Connects the dialog's fields to views found by id. Each required lookup throws if the id is
 * missing or the view has the wrong type.
 */
public class AwardCoinDarkDialog_ViewBinding implements Unbinder {
  private AwardCoinDarkDialog target;

  /**
   * Holds the close button so unbind can detach its click listener.
   */
  private View view7f0b01c9;

  /**
   * Looks views up under the window's decor view.
   */
  public AwardCoinDarkDialog_ViewBinding(AwardCoinDarkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AwardCoinDarkDialog_ViewBinding(final AwardCoinDarkDialog target, View source) {
    this.target = target;

    View view;
    target.closeTimeTv2 = Utils.findRequiredViewAsType(source, R.id.count_down_time_tv, "field 'closeTimeTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.count_down_btn, "field 'closeBtn2' and method 'ViewClick'");
    target.closeBtn2 = Utils.castView(view, R.id.count_down_btn, "field 'closeBtn2'", ImageView.class);
    view7f0b01c9 = view;
    // The debouncing listener drops a rapid repeat tap, so closeDialog is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.award_coin_title_tv, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.award_coin_content_tv, "field 'contentTextView'", TextView.class);
    target.watchAwardTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv, "field 'watchAwardTv'", TextView.class);
    target.watchAwardBadgeTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv_badge_text, "field 'watchAwardBadgeTv'", TextView.class);
    target.extActionTv = Utils.findRequiredViewAsType(source, R.id.ext_action_text_tv, "field 'extActionTv'", TextView.class);
    target.bottomAdContainer = Utils.findRequiredViewAsType(source, R.id.bottom_ad_container, "field 'bottomAdContainer'", LinearLayout.class);
    target.coinNumberTv = Utils.findRequiredViewAsType(source, R.id.coin_number_tv, "field 'coinNumberTv'", TextView.class);
    target.cashNumberTv = Utils.findRequiredViewAsType(source, R.id.cash_number_tv, "field 'cashNumberTv'", TextView.class);
    target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AwardCoinDarkDialog target = this.target;
    // Clearing target first makes a second unbind fail fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeTimeTv2 = null;
    target.closeBtn2 = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.watchAwardTv = null;
    target.watchAwardBadgeTv = null;
    target.extActionTv = null;
    target.bottomAdContainer = null;
    target.coinNumberTv = null;
    target.cashNumberTv = null;
    target.rlBottomWrapper = null;

    view7f0b01c9.setOnClickListener(null);
    view7f0b01c9 = null;
  }
}
