/*
 * Fills the two view fields of a FarmTreeTenDialog from a source view, which defaults to the
 * window's decor view, and clears them on unbind; a missing or mistyped view fails the lookup, and
 * a second unbind throws.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeTenDialog_ViewBinding implements Unbinder {
  private FarmTreeTenDialog target;

  public FarmTreeTenDialog_ViewBinding(FarmTreeTenDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeTenDialog_ViewBinding(FarmTreeTenDialog target, View source) {
    this.target = target;

    // kanshipin is bound as an ImageView, matching the field type declared in the dialog.
    target.kanshipin = Utils.findRequiredViewAsType(source, R.id.kanshipin, "field 'kanshipin'", ImageView.class);
    target.fushushengji = Utils.findRequiredViewAsType(source, R.id.fushushengji, "field 'fushushengji'", TextView.class);
  }

  @Override
  public void unbind() {
    FarmTreeTenDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kanshipin = null;
    target.fushushengji = null;
  }
}
