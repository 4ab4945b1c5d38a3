/*
 * Wires FeatureGuideDialog's three view fields and its two click handlers to the layout, and
 * clears them in unbind. tv_go_on and ivBg are only looked up. tv_give_up is both a field and a
 * click target. rlNewWrapper is only a click target, so the dialog has no field for it. A missing
 * required view, or one of the wrong type, makes the lookup fail.
 */
package com.talrarel.earnmoney.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class FeatureGuideDialog_ViewBinding implements Unbinder {
  private FeatureGuideDialog target;

  private View viewGiveUp;

  private View viewNewWrapper;

  public FeatureGuideDialog_ViewBinding(FeatureGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeatureGuideDialog_ViewBinding(final FeatureGuideDialog target, View source) {
    this.target = target;

    View view;
    target.tvGoOn = Utils.findRequiredViewAsType(source, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_give_up, "field 'tvGiveUp' and method 'onDoneGiveUpClickedAction'");
    target.tvGiveUp = Utils.castView(view, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    viewGiveUp = view;
    // The debouncing wrapper filters rapid repeated taps before they reach
    // onDoneGiveUpClickedAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneGiveUpClickedAction();
      }
    });
    // Only its listener is needed, so the view is kept for unbind but is not cast or stored on the
    // dialog.
    view = Utils.findRequiredView(source, R.id.rlNewWrapper, "method 'onDoneOKClickedAction'");
    viewNewWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneOKClickedAction();
      }
    });
  }

  @Override
  public void unbind() {
    FeatureGuideDialog target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoOn = null;
    target.ivBg = null;
    target.tvGiveUp = null;

    // Clearing both listeners drops the anonymous classes that capture target.
    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
    viewNewWrapper.setOnClickListener(null);
    viewNewWrapper = null;
  }
}
