/*
 * Connects FarmTreeTwoDialog's annotated view fields and click method to the views under a root
 * view, and clears them again on unbind. The one-argument constructor uses the dialog window's
 * decor view as that root. Every lookup is required, so a missing id or a wrong view type throws
 * while binding. Taps on the count-down button reach ViewClick through DebouncingOnClickListener.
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

public class FarmTreeTwoDialog_ViewBinding implements Unbinder {
  private FarmTreeTwoDialog target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View countDownBtn;

  public FarmTreeTwoDialog_ViewBinding(FarmTreeTwoDialog target) {
    // The dialog must already have a window, since getDecorView is called on it.
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeTwoDialog_ViewBinding(final FarmTreeTwoDialog target, View source) {
    this.target = target;

    target.bottomAdContainer = Utils.findRequiredViewAsType(source, R.id.bottom_ad_container, "field 'bottomAdContainer'", LinearLayout.class);
    target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
    target.bottom_img_bg = Utils.findRequiredViewAsType(source, R.id.bottom_img_bg, "field 'bottom_img_bg'", RelativeLayout.class);
    target.watchAwardTv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv, "field 'watchAwardTv'", ImageView.class);
    target.fanbeiTopIv = Utils.findRequiredViewAsType(source, R.id.fanbei_top_iv, "field 'fanbeiTopIv'", ImageView.class);
    target.award_coin_title_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_tv, "field 'award_coin_title_tv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.count_down_btn, "method 'ViewClick'");
    countDownBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FarmTreeTwoDialog target = this.target;
    // A second unbind throws because target was cleared by the first. The fields and the listener
    // are then nulled, so the dialog keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomAdContainer = null;
    target.rlBottomWrapper = null;
    target.bottom_img_bg = null;
    target.watchAwardTv = null;
    target.fanbeiTopIv = null;
    target.award_coin_title_tv = null;

    countDownBtn.setOnClickListener(null);
    countDownBtn = null;
  }
}
