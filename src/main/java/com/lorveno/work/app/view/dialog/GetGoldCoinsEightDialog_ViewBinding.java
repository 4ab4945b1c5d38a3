/*
 * Wires the views of a GetGoldCoinsEightDialog to its fields and sends clicks on the count-down
 * close button to its ViewClick method. A constructor looks up each required view under a root
 * view and assigns it to the target, keeping the close button view so its listener can be removed
 * later. Then unbind nulls every bound field and detaches that listener. The binding is
 * single-use: unbind may run once, and a second call throws.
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

public class GetGoldCoinsEightDialog_ViewBinding implements Unbinder {
  private GetGoldCoinsEightDialog target;

  private View closeBtnView;

  /**
   * Uses the dialog window's decor view as the search root, so the views can only be found once
   * the dialog's content view has been set.
   */
  public GetGoldCoinsEightDialog_ViewBinding(GetGoldCoinsEightDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetGoldCoinsEightDialog_ViewBinding(final GetGoldCoinsEightDialog target, View source) {
    this.target = target;

    // Each findRequired call fails with an error naming the quoted field when the id is absent
    // under the root, so every id listed here must exist in the inflated layout.
    target.closeTimeTv2 = Utils.findRequiredViewAsType(source, R.id.count_down_time_tv, "field 'closeTimeTv2'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.count_down_btn, "field 'closeBtn2' and method 'ViewClick'");
    target.closeBtn2 = Utils.castView(view, R.id.count_down_btn, "field 'closeBtn2'", ImageView.class);
    // Kept separately because unbind needs the view itself to clear the click listener after the
    // target's field has been nulled.
    closeBtnView = view;
    // The debouncing wrapper ignores clicks that follow too closely on one it has just handled, so
    // a quick double tap runs ViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewClick(clicked);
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
    GetGoldCoinsEightDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields means any later call to unbind fails the check
    // above.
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
    target.bottom_img_bg = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // dialog as target.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
