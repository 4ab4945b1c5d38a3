/*
 * Binds a RedpackTimedDialog's view fields and two click handlers to views found under a source
 * view, and releases them again on unbind. The constructor looks up each required view by id and
 * stores it straight into the dialog's package-visible fields. It also attaches debounced click
 * listeners to the close button of the full-screen ad and to the done row. It keeps its own
 * references to those two clickable views so that unbind can detach their listeners after clearing
 * the dialog's fields.
 */
package com.talrarel.earnmoney.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

/**
 * Holds the bound dialog until unbind, which uses a null target to detect a repeated call.
 */
public class RedpackTimedDialog_ViewBinding implements Unbinder {
  private RedpackTimedDialog target;

  private View fullAdCloseBtnView;

  private View doneView;

  public RedpackTimedDialog_ViewBinding(RedpackTimedDialog target) {
    // Uses the dialog window's decor view as the root, so every id below must be inside the
    // dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  public RedpackTimedDialog_ViewBinding(final RedpackTimedDialog target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description if the id is missing or the view has another
    // type, so a layout change fails at bind time instead of later with a null field.
    target.clockMin0TV = Utils.findRequiredViewAsType(source, R.id.alert_redpack_timed_min_0_tv, "field 'clockMin0TV'", TextView.class);
    target.clockMin1TV = Utils.findRequiredViewAsType(source, R.id.alert_redpack_timed_min_1_tv, "field 'clockMin1TV'", TextView.class);
    target.clockSec0TV = Utils.findRequiredViewAsType(source, R.id.alert_redpack_timed_sec_0_tv, "field 'clockSec0TV'", TextView.class);
    target.clockSec1TV = Utils.findRequiredViewAsType(source, R.id.alert_redpack_timed_sec_1_tv, "field 'clockSec1TV'", TextView.class);
    target.clockMinSecSplitView = Utils.findRequiredView(source, R.id.alert_redpack_timed_min_sec_split, "field 'clockMinSecSplitView'");
    target.fullAdLayout = Utils.findRequiredView(source, R.id.redpack_timed_alert_full_ad_layout, "field 'fullAdLayout'");
    target.fullAdContainer = Utils.findRequiredViewAsType(source, R.id.redpack_timed_alert_full_ad_container, "field 'fullAdContainer'", ViewGroup.class);
    target.fullAdCloseTimerText = Utils.findRequiredViewAsType(source, R.id.redpack_timed_alert_full_ad_close_timer_text, "field 'fullAdCloseTimerText'", TextView.class);
    View view;
    // The close button is stored both in the dialog field and here, because unbind nulls the
    // dialog field but still needs the view to remove its listener.
    view = Utils.findRequiredView(source, R.id.redpack_timed_alert_full_ad_close_btn, "field 'fullAdCloseBtn' and method 'onFullAdCloseAction'");
    target.fullAdCloseBtn = view;
    fullAdCloseBtnView = view;
    // The debouncing listener drops a repeated tap that arrives before the first is handled, so
    // the handler is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullAdCloseAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.redpack_timed_alert_done_rl, "method 'onDoneClickedAction'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClickedAction();
      }
    });
  }

  @Override
  public void unbind() {
    RedpackTimedDialog target = this.target;
    // A second unbind fails here rather than dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clockMin0TV = null;
    target.clockMin1TV = null;
    target.clockSec0TV = null;
    target.clockSec1TV = null;
    target.clockMinSecSplitView = null;
    target.fullAdLayout = null;
    target.fullAdContainer = null;
    target.fullAdCloseTimerText = null;
    target.fullAdCloseBtn = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // released dialog.
    fullAdCloseBtnView.setOnClickListener(null);
    fullAdCloseBtnView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
