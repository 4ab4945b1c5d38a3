/*
 * Binds the close button and the mission list of a FarmTreeThreeDialog from a source view and
 * routes close clicks through a debouncing listener to viewClick. unbind nulls the dialog's
 * fields, detaches that listener and drops the view, and it throws if called twice.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeThreeDialog_ViewBinding implements Unbinder {
  private FarmTreeThreeDialog target;

  /**
   * Holds the close view so unbind can remove its click listener after the dialog's fields are
   * cleared.
   */
  private View view7f0b0231;

  public FarmTreeThreeDialog_ViewBinding(FarmTreeThreeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeThreeDialog_ViewBinding(final FarmTreeThreeDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; the view is then cast to ImageView
    // for the field.
    view = Utils.findRequiredView(source, R.id.farm_close, "field 'farm_close' and method 'viewClick'");
    target.farm_close = Utils.castView(view, R.id.farm_close, "field 'farm_close'", ImageView.class);
    view7f0b0231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rel_farm_tree, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FarmTreeThreeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.farm_close = null;
    target.recyclerView = null;

    view7f0b0231.setOnClickListener(null);
    view7f0b0231 = null;
  }
}
