/*
 * Wires RewardInfoDialog's views and its OK click by looking up each id under a source view and
 * storing the results in the dialog's package-private fields. RewardInfoDialog reaches the
 * two-argument constructor through ButterKnife.bind with its inflated content view. unbind
 * reverses the binding once: it clears the fields and removes the click listener, and a second
 * call throws.
 */
package com.talrarel.earnmoney.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class RewardInfoDialog_ViewBinding implements Unbinder {
  private RewardInfoDialog target;

  private View view7f0b02c6;

  public RewardInfoDialog_ViewBinding(RewardInfoDialog target) {
    // With no explicit source, ids are searched under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RewardInfoDialog_ViewBinding(final RewardInfoDialog target, View source) {
    this.target = target;

    View view;
    target.viceContentLayout = Utils.findRequiredView(source, R.id.info_alert_vice_content_layout, "field 'viceContentLayout'");
    target.viceContentNumberTV = Utils.findRequiredViewAsType(source, R.id.info_alert_vice_content_number, "field 'viceContentNumberTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_alert_done_ok_text, "method 'onDoneOKClickedAction'");
    view7f0b02c6 = view;
    // Clicks are forwarded to onDoneOKClickedAction through ButterKnife's debouncing listener,
    // which drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneOKClickedAction();
      }
    });
  }

  @Override
  public void unbind() {
    RewardInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viceContentLayout = null;
    target.viceContentNumberTV = null;

    // The button is kept in its own field so that its listener can be removed here.
    view7f0b02c6.setOnClickListener(null);
    view7f0b02c6 = null;
  }
}
