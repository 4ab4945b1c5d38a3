/*
 * Resolves FarmTreeNineDialog's title text, countdown button, bottom ad container and two bottom
 * wrappers by id in a source view, and nulls them on unbind. The close icon is not part of this
 * binding because the dialog finds it itself with findViewById.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeNineDialog_ViewBinding implements Unbinder {
  private FarmTreeNineDialog target;

  public FarmTreeNineDialog_ViewBinding(FarmTreeNineDialog target) {
    // With no source given, the lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeNineDialog_ViewBinding(FarmTreeNineDialog target, View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these five ids, or holding the wrong
    // view type, fails at bind time rather than later.
    target.award_coin_title_tv = Utils.findRequiredViewAsType(source, R.id.award_coin_title_tv, "field 'award_coin_title_tv'", TextView.class);
    target.count_down_btn = Utils.findRequiredViewAsType(source, R.id.count_down_btn, "field 'count_down_btn'", ImageView.class);
    target.bottomAdContainer = Utils.findRequiredViewAsType(source, R.id.bottom_ad_container, "field 'bottomAdContainer'", LinearLayout.class);
    target.rlBottomWrapper = Utils.findRequiredViewAsType(source, R.id.rlBottomWrapper, "field 'rlBottomWrapper'", RelativeLayout.class);
    target.bottom_img_bg = Utils.findRequiredViewAsType(source, R.id.bottom_img_bg, "field 'bottom_img_bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FarmTreeNineDialog target = this.target;
    // Clearing the target makes a repeated unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.award_coin_title_tv = null;
    target.count_down_btn = null;
    target.bottomAdContainer = null;
    target.rlBottomWrapper = null;
    target.bottom_img_bg = null;
  }
}
