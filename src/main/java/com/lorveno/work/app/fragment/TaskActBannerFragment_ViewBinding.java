/*
 * Implements ButterKnife's Unbinder for TaskActBannerFragment. The constructor finds each required
 * view in source, assigns it to the fragment's fields and attaches debouncing click listeners on
 * ivGame, ivLuckyCard and ivScratchCard, each calling viewClick. It keeps its own references to
 * the clickable views so that unbind can detach their listeners. unbind nulls every field and
 * listener, and a second call throws IllegalStateException.
 */
package com.lorveno.work.app.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class TaskActBannerFragment_ViewBinding implements Unbinder {
  private TaskActBannerFragment target;

  private View ivGameView;
  private View ivLuckyCardView;
  private View ivScratchCardView;

  @UiThread
  public TaskActBannerFragment_ViewBinding(final TaskActBannerFragment target, View source) {
    this.target = target;

    // Fails if the id is missing from source or has the wrong type. The description string names
    // the field in that error message.
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tvGo, "field 'tvGo'", TextView.class);
    target.tvGame = Utils.findRequiredViewAsType(source, R.id.tvGame, "field 'tvGame'", TextView.class);
    // The view is looked up once and then both cast into the field and given the listener.
    View view = Utils.findRequiredView(source, R.id.ivGame, "field 'ivGame' and method 'viewClick'");
    target.ivGame = Utils.castView(view, R.id.ivGame, "field 'ivGame'", ImageView.class);
    ivGameView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so viewClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLuckyCard, "field 'ivLuckyCard' and method 'viewClick'");
    target.ivLuckyCard = Utils.castView(view, R.id.ivLuckyCard, "field 'ivLuckyCard'", ImageView.class);
    ivLuckyCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.fl_guaguale = Utils.findRequiredViewAsType(source, R.id.fl_guaguale, "field 'fl_guaguale'", FrameLayout.class);
    target.fl_game = Utils.findRequiredViewAsType(source, R.id.fl_game, "field 'fl_game'", FrameLayout.class);
    // ivScratchCard has no field on the fragment, only the click method, so the view is kept here
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.ivScratchCard, "method 'viewClick'");
    ivScratchCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActBannerFragment target = this.target;
    // Because target is set to null first, any later call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGo = null;
    target.tvGame = null;
    target.ivGame = null;
    target.ivLuckyCard = null;
    target.fl_guaguale = null;
    target.fl_game = null;

    // Detaching the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    ivGameView.setOnClickListener(null);
    ivGameView = null;
    ivLuckyCardView.setOnClickListener(null);
    ivLuckyCardView = null;
    ivScratchCardView.setOnClickListener(null);
    ivScratchCardView = null;
  }
}
