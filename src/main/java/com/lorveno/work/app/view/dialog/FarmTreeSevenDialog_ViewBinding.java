/*
 * Assigns FarmTreeSevenDialog's four view fields from the source view by id, and unbind sets them
 * back to null. Each lookup fails if its view is missing or has another type. No click listeners
 * are attached here; the dialog sets its own.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeSevenDialog_ViewBinding implements Unbinder {
  private FarmTreeSevenDialog target;

  public FarmTreeSevenDialog_ViewBinding(FarmTreeSevenDialog target) {
    // The decor view of the dialog's window serves as the lookup source.
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeSevenDialog_ViewBinding(FarmTreeSevenDialog target, View source) {
    this.target = target;

    target.award_coin_title_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_tv, "field 'award_coin_title_tv'", TextView.class);
    target.watch_award_video_tv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_tv, "field 'watch_award_video_tv'", TextView.class);
    target.bottomAdContainer = Utils.findRequiredViewAsType(source, R.id.bottom_ad_container, "field 'bottomAdContainer'", LinearLayout.class);
    target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FarmTreeSevenDialog target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.award_coin_title_tv = null;
    target.watch_award_video_tv = null;
    target.bottomAdContainer = null;
    target.rlBottomWrapper = null;
  }
}
