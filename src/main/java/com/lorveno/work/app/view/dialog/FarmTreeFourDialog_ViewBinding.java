/*
 * Resolves FarmTreeFourDialog's close icon, progress bar and progress label by id in a source
 * view, and clears them on unbind.
 */
package com.lorveno.work.app.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FarmTreeFourDialog_ViewBinding implements Unbinder {
  private FarmTreeFourDialog target;

  public FarmTreeFourDialog_ViewBinding(FarmTreeFourDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FarmTreeFourDialog_ViewBinding(FarmTreeFourDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws during binding, so
    // the layout must contain all three views.
    target.icon_close = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'icon_close'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.huoyue_progress, "field 'progressBar'", ProgressBar.class);
    target.tv_jindu = Utils.findRequiredViewAsType(source, R.id.tv_jindu, "field 'tv_jindu'", TextView.class);
  }

  @Override
  public void unbind() {
    FarmTreeFourDialog target = this.target;
    // Guards against a second unbind; clearing the target first makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_close = null;
    target.progressBar = null;
    target.tv_jindu = null;
  }
}
