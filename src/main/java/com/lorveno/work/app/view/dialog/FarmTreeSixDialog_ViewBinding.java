/*
 * Looks up the four views a FarmTreeSixDialog needs in a source view and stores them in the
 * dialog's fields, then nulls those fields on unbind; each lookup fails if the view is missing or
 * is of another type.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeSixDialog_ViewBinding implements Unbinder {
  private FarmTreeSixDialog target;

  public FarmTreeSixDialog_ViewBinding(FarmTreeSixDialog target) {
    // With no source given, the dialog window's decor view is searched, so the dialog's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeSixDialog_ViewBinding(FarmTreeSixDialog target, View source) {
    this.target = target;

    target.tiyan_bg = Utils.findRequiredViewAsType(source, R.id.tiyan_bg, "field 'tiyan_bg'", ImageView.class);
    target.kanshipin = Utils.findRequiredViewAsType(source, R.id.kanshipin, "field 'kanshipin'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.farm_coins = Utils.findRequiredViewAsType(source, R.id.farm_coins, "field 'farm_coins'", TextView.class);
  }

  @Override
  public void unbind() {
    FarmTreeSixDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiyan_bg = null;
    target.kanshipin = null;
    target.ivClose = null;
    target.farm_coins = null;
  }
}
