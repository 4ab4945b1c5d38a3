/*
 * Binds ten views from a layout root to fields of an EarnTaskListNewFragment, and clears those
 * fields again. The constructor looks up each view by id with Utils.findRequiredViewAsType, which
 * fails when a view is missing or has another type. The quoted field name is used in that error
 * message. unbind sets every field back to null. The constructor must run before unbind, and
 * unbind may run only once.
 */
package com.talrarel.earnmoney.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.talrarel.earnmoney.R;

public class EarnTaskListNewFragment_ViewBinding implements Unbinder {
  private EarnTaskListNewFragment target;

  /**
   * Every lookup runs against the given source view, so the layout inflated there must contain all
   * ten ids.
   */
  public EarnTaskListNewFragment_ViewBinding(EarnTaskListNewFragment target, View source) {
    this.target = target;

    target.mMakeMoneyRv = Utils.findRequiredViewAsType(source, R.id.make_money_rv, "field 'mMakeMoneyRv'", RecyclerView.class);
    target.item_clock_lll = Utils.findRequiredViewAsType(source, R.id.item_clock_lll, "field 'item_clock_lll'", LinearLayout.class);
    target.item_clockz = Utils.findRequiredViewAsType(source, R.id.item_clockz, "field 'item_clockz'", TextView.class);
    target.make_money_time = Utils.findRequiredViewAsType(source, R.id.make_money_time, "field 'make_money_time'", CountdownView.class);
    target.home_page_top_rb = Utils.findRequiredViewAsType(source, R.id.home_page_top_rb, "field 'home_page_top_rb'", RoundCornerProgressBar.class);
    target.get_amount_num = Utils.findRequiredViewAsType(source, R.id.get_amount_num, "field 'get_amount_num'", TextView.class);
    target.make_money_bottom_rl = Utils.findRequiredViewAsType(source, R.id.make_money_bottom_rl, "field 'make_money_bottom_rl'", RelativeLayout.class);
    target.amount_num = Utils.findRequiredViewAsType(source, R.id.amount_num, "field 'amount_num'", TextView.class);
    target.couple_rl = Utils.findRequiredViewAsType(source, R.id.couple_rl, "field 'couple_rl'", RelativeLayout.class);
    target.recMoreTask = Utils.findRequiredViewAsType(source, R.id.recMoreTask, "field 'recMoreTask'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EarnTaskListNewFragment target = this.target;
    // The target is copied to a local and the field is then nulled, so a second unbind call throws
    // here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding views after unbind.
    target.mMakeMoneyRv = null;
    target.item_clock_lll = null;
    target.item_clockz = null;
    target.make_money_time = null;
    target.home_page_top_rb = null;
    target.get_amount_num = null;
    target.make_money_bottom_rl = null;
    target.amount_num = null;
    target.couple_rl = null;
    target.recMoreTask = null;
  }
}
