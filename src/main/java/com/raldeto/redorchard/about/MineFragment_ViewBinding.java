/*
 * Binds MineFragment's annotated fields to views in the inflated layout and sends clicks on three
 * views to the fragment's click methods. The constructor fills every field through Utils, which
 * throws if a required view is missing or has the wrong type. It keeps the three clicked views so
 * unbind can detach their listeners. ButterKnife.bind in MineFragment.onCreateView returns this
 * object as the Unbinder that onDestroyView later calls.
 */
package com.raldeto.redorchard.about;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeto.redorchard.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private MineFragment target;

  /**
   * These three view fields exist only so unbind can remove the click listeners set on them.
   */
  private View view7f090133;

  private View view7f09010a;

  private View view7f090106;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mainMineAvatarImg = Utils.findRequiredViewAsType(source, R.id.main_mine_avatar_img, "field 'mainMineAvatarImg'", ImageView.class);
    target.mainMineNameText = Utils.findRequiredViewAsType(source, R.id.main_mine_name_text, "field 'mainMineNameText'", TextView.class);
    target.mainMineTodayCoin = Utils.findRequiredViewAsType(source, R.id.main_mine_today_coin, "field 'mainMineTodayCoin'", TextView.class);
    target.mainMineAllCoin = Utils.findRequiredViewAsType(source, R.id.main_mine_all_coin, "field 'mainMineAllCoin'", TextView.class);
    // This view is both a field and a click source, so it is looked up once, cast for the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.main_mine_bind_wechat_text, "field 'bindWechatText' and method 'onBindWechatClicked'");
    target.bindWechatText = Utils.castView(view, R.id.main_mine_bind_wechat_text, "field 'bindWechatText'", TextView.class);
    view7f090133 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap normally calls
    // onBindWechatClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindWechatClicked();
      }
    });
    target.main_mine_nick_text = Utils.findRequiredViewAsType(source, R.id.main_mine_nick_text, "field 'main_mine_nick_text'", TextView.class);
    target.tv_tixian = Utils.findRequiredViewAsType(source, R.id.tv_tixian, "field 'tv_tixian'", TextView.class);
    target.rvMy = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rvMy'", RecyclerView.class);
    target.rl_hide_coin = Utils.findRequiredViewAsType(source, R.id.rl_hide_coin, "field 'rl_hide_coin'", RelativeLayout.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.tv_conin1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.tv_conin2, "field 'textView2'", TextView.class);
    target.fuzhi = Utils.findRequiredViewAsType(source, R.id.fuzhi, "field 'fuzhi'", TextView.class);
    target.yaomae = Utils.findRequiredViewAsType(source, R.id.yaomae, "field 'yaomae'", TextView.class);
    target.tianxie = Utils.findRequiredViewAsType(source, R.id.tianxie, "field 'tianxie'", EditText.class);
    target.iv_invitation = Utils.findRequiredViewAsType(source, R.id.iv_invitation, "field 'iv_invitation'", ImageView.class);
    // These two layout views have no fields; they are looked up only to attach click handlers.
    view = Utils.findRequiredView(source, R.id.main_mine_today_coin_ll, "method 'onTodayCoinLayoutClicked'");
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTodayCoinLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine_all_coin_rl, "method 'onAllCoinLayoutClicked'");
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllCoinLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainMineAvatarImg = null;
    target.mainMineNameText = null;
    target.mainMineTodayCoin = null;
    target.mainMineAllCoin = null;
    target.bindWechatText = null;
    target.main_mine_nick_text = null;
    target.tv_tixian = null;
    target.rvMy = null;
    target.rl_hide_coin = null;
    target.textView1 = null;
    target.textView2 = null;
    target.fuzhi = null;
    target.yaomae = null;
    target.tianxie = null;
    target.iv_invitation = null;

    // Listeners are detached so the views no longer call into the fragment after unbinding.
    view7f090133.setOnClickListener(null);
    view7f090133 = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
  }
}
