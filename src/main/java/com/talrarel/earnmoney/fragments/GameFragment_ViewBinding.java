/*
 * Binds the coin total text and the back button of a GameFragment. Back button clicks reach the
 * fragment's onClick through a DebouncingOnClickListener, which drops clicks that follow too
 * quickly after an earlier one.
 */
package com.talrarel.earnmoney.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarel.earnmoney.R;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * Holds the clickable view so unbind can detach its listener.
   */
  private View view7f0b026e;

  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    target.coinSumTv = Utils.findRequiredViewAsType(source, R.id.coin_sum_tv, "field 'coinSumTv'", TextView.class);
    // A single lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.game_back, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.game_back, "field 'backIv'", ImageView.class);
    view7f0b026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinSumTv = null;
    target.backIv = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    view7f0b026e.setOnClickListener(null);
    view7f0b026e = null;
  }
}
