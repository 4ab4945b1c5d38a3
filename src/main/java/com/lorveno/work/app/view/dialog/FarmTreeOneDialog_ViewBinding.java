/*
 * Wires FarmTreeOneDialog's views. The constructor looks up rel_farm_tree and farm_close in the
 * source view and stores the RecyclerView in the dialog. It routes debounced clicks on farm_close
 * to viewClick, and unbind clears both.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeOneDialog_ViewBinding implements Unbinder {
  private FarmTreeOneDialog target;

  private View viewFarmClose;

  public FarmTreeOneDialog_ViewBinding(FarmTreeOneDialog target) {
    // Takes the window's decor view as the source, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeOneDialog_ViewBinding(final FarmTreeOneDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rel_farm_tree, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.farm_close, "method 'viewClick'");
    viewFarmClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FarmTreeOneDialog target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewFarmClose.setOnClickListener(null);
    viewFarmClose = null;
  }
}
