/*
 * Binds SyncTimeDialogFragment's fields to views found under a source view and wires its two
 * buttons to click() and finish() through debouncing listeners. unbind reverses this once, and a
 * second call throws.
 */
package com.talrarel.earnmoney.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class SyncTimeDialogFragment_ViewBinding implements Unbinder {
  private SyncTimeDialogFragment target;

  /**
   * These are kept so unbind can detach the click listeners after the target's own fields are
   * nulled.
   */
  private View btn1View;
  private View btn2View;

  public SyncTimeDialogFragment_ViewBinding(final SyncTimeDialogFragment target, View source) {
    this.target = target;

    // The lookup fails when the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn_1' and method 'click'");
    target.btn_1 = Utils.castView(view, R.id.btn_1, "field 'btn_1'", LinearLayout.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn_2' and method 'finish'");
    target.btn_2 = Utils.castView(view, R.id.btn_2, "field 'btn_2'", TextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SyncTimeDialogFragment target = this.target;
    // Clearing target first makes unbind single-use, because a repeated call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTitle = null;
    target.btn_1 = null;
    target.btn_2 = null;
    target.progressbar = null;

    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}
