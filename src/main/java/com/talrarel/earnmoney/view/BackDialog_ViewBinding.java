/*
 * Connects BackDialog's annotated view fields and click handlers to the views in its layout, and
 * undoes that in unbind. The single-argument constructor searches the dialog's decor view. Each
 * lookup fails if a required view is missing or has the wrong type. Both click targets get
 * ButterKnife's DebouncingOnClickListener, which filters rapid repeated clicks, and their views
 * are kept so unbind can remove the listeners.
 */
package com.talrarel.earnmoney.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class BackDialog_ViewBinding implements Unbinder {
  private BackDialog target;

  private View viewGiveUp;

  private View viewGoOn;

  public BackDialog_ViewBinding(BackDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackDialog_ViewBinding(final BackDialog target, View source) {
    this.target = target;

    View view;
    // The field assignments only work because they run after BackDialog.initView has set the
    // content view.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_give_up, "field 'tvGiveUp' and method 'onDoneGiveUpClickedAction'");
    target.tvGiveUp = Utils.castView(view, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    // Kept only so unbind can clear this listener later.
    viewGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneGiveUpClickedAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_on, "field 'tvGoOn' and method 'onDoneOKClickedAction'");
    target.tvGoOn = Utils.castView(view, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
    viewGoOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneOKClickedAction();
      }
    });
  }

  @Override
  public void unbind() {
    BackDialog target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvTitle = null;
    target.tvPhone = null;
    target.tvGiveUp = null;
    target.tvGoOn = null;

    // Removing the listeners drops the anonymous classes that capture target.
    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
    viewGoOn.setOnClickListener(null);
    viewGoOn = null;
  }
}
