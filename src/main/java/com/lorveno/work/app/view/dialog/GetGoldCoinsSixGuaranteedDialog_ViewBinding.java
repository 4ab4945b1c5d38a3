/*
 * Wires a GetGoldCoinsSixGuaranteedDialog to its layout. The constructor looks up each required
 * view under the given root, casts it to the declared type and stores it in the dialog's
 * package-visible fields. It also routes clicks on the countdown close button to the dialog's
 * ViewClick. unbind reverses this once, clearing the fields and the click listener.
 */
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

public class GetGoldCoinsSixGuaranteedDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private GetGoldCoinsSixGuaranteedDialog target;

  /**
   * Kept apart from the dialog's closeBtn2 field so that unbind can still detach the click
   * listener after that field has been cleared.
   */
  private View closeBtn2View;

  public GetGoldCoinsSixGuaranteedDialog_ViewBinding(GetGoldCoinsSixGuaranteedDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public GetGoldCoinsSixGuaranteedDialog_ViewBinding(final GetGoldCoinsSixGuaranteedDialog target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has a different type. The quoted
    // string names the field in that error message.
    target.closeTimeTv2 = Utils.findRequiredViewAsType(source, R.id.count_down_time_tv, "field 'closeTimeTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.count_down_btn, "field 'closeBtn2' and method 'ViewClick'");
    target.closeBtn2 = Utils.castView(view, R.id.count_down_btn, "field 'closeBtn2'", ImageView.class);
    closeBtn2View = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap reaches ViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ViewClick(clickedView);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.award_coin_title_tv, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.award_coin_content_tv, "field 'contentTextView'", TextView.class);
    target.award_coin_title_left_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_left_tv, "field 'award_coin_title_left_tv'", TextView.class);
    target.award_coin_title_right_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_right_tv, "field 'award_coin_title_right_tv'", TextView.class);
    target.watchAwardTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv, "field 'watchAwardTv'", TextView.class);
    target.watchAwardBadgeTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv_badge_text, "field 'watchAwardBadgeTv'", TextView.class);
    target.extActionTv = Utils.findRequiredViewAsType(source, R.id.ext_action_text_tv, "field 'extActionTv'", TextView.class);
    target.bottomAdContainer = Utils.findRequiredViewAsType(source, R.id.bottom_ad_container, "field 'bottomAdContainer'", LinearLayout.class);
    target.coinNumberTv = Utils.findRequiredViewAsType(source, R.id.coin_number_tv, "field 'coinNumberTv'", TextView.class);
    target.cashNumberTv = Utils.findRequiredViewAsType(source, R.id.cash_number_tv, "field 'cashNumberTv'", TextView.class);
    target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
    target.test_btn_view = Utils.findRequiredViewAsType(source, R.id.test_btn_view, "field 'test_btn_view'", LinearLayout.class);
    target.bottom_img_bg = Utils.findRequiredViewAsType(source, R.id.bottom_img_bg, "field 'bottom_img_bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GetGoldCoinsSixGuaranteedDialog target = this.target;
    // A second unbind fails here instead of silently nulling an already cleared dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each bound field drops the dialog's references to the view tree. Dialog code that
    // touches these fields afterwards gets null.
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
    target.bottom_img_bg = null;

    // Detaching the listener removes the view's reference to the anonymous listener, and through
    // it to the dialog.
    closeBtn2View.setOnClickListener(null);
    closeBtn2View = null;
  }
}
