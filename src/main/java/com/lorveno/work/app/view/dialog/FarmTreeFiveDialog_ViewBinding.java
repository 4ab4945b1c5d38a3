/*
 * Looks up the dialog's kanshipin ImageView by id in a source view when constructed, and nulls it
 * again on unbind.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeFiveDialog_ViewBinding implements Unbinder {
  private FarmTreeFiveDialog target;

  public FarmTreeFiveDialog_ViewBinding(FarmTreeFiveDialog target) {
    // Without an explicit source, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeFiveDialog_ViewBinding(FarmTreeFiveDialog target, View source) {
    this.target = target;

    target.kanshipin = Utils.findRequiredViewAsType(source, R.id.kanshipin, "field 'kanshipin'", ImageView.class);
  }

  @Override
  public void unbind() {
    FarmTreeFiveDialog target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kanshipin = null;
  }
}
