/*
 * Binds the plant-tree fragment's layout to that fragment: it looks up views by id, stores 32 of
 * them in the fragment's fields, and attaches click listeners to 17 views. Every listener forwards
 * to the fragment's single onViewClicked method. The binding keeps its own references to the
 * clickable views so that unbind can detach their listeners after it nulls the fragment's fields.
 * Binding happens once in the constructor, and unbind is allowed once afterwards.
 */
package com.raldeto.redorchard.ui.planttree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.view.StrokeTimerTextView;

public class PlantTreeFragment_ViewBinding implements Unbinder {
  /**
   * The target is non-null while bound; unbind sets it to null, so this field also shows whether
   * the binding was already cleared.
   */
  private PlantTreeFragment target;

  /**
   * These 17 fields exist only so unbind can remove the listeners. Three of them (iv_lingshuidi,
   * ling_shuiguo, farm_daka) have no matching fragment field, so these are their only references.
   */
  private View oneCoinGroupView;
  private View secondCoinGroupView;
  private View thirdCoinGroupView;
  private View fourCoinGroupView;
  private View clickJiaoshuiView;
  private View farmTreeView;
  private View farmImGuaView;
  private View farmImChouView;
  private View numShuidiView;
  private View ivHowplayView;
  private View petTixianView;
  private View ivGaoeshuidiView;
  private View ivRankingListView;
  private View farmRedPacketView;
  private View ivLingshuidiView;
  private View lingShuiguoView;
  private View farmDakaView;

  /**
   * The caller passes the fragment's inflated root view as source. Every lookup is required, so a
   * layout that lacks any of these ids makes the constructor throw partway, leaving only the
   * earlier fields set.
   */
  public PlantTreeFragment_ViewBinding(final PlantTreeFragment target, View source) {
    this.target = target;

    // This is a scratch variable reused for each view that needs both a field and a listener.
    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted string is used only in the
    // error message when the id is absent or the type does not match.
    target.one_coin_tv = Utils.findRequiredViewAsType(source, R.id.one_coin_tv, "field 'one_coin_tv'", TextView.class);
    target.second_coin_tv = Utils.findRequiredViewAsType(source, R.id.second_coin_tv, "field 'second_coin_tv'", TextView.class);
    target.third_coin_tv = Utils.findRequiredViewAsType(source, R.id.third_coin_tv, "field 'third_coin_tv'", TextView.class);
    target.four_coin_tv = Utils.findRequiredViewAsType(source, R.id.four_coin_tv, "field 'four_coin_tv'", TextView.class);
    // Finding and casting are split here because the uncast view is also needed for the listener.
    // The description names both the field and the method, so a failure message points to both
    // uses.
    view = Utils.findRequiredView(source, R.id.one_coin_group, "field 'one_coin_group' and method 'onViewClicked'");
    target.one_coin_group = Utils.castView(view, R.id.one_coin_group, "field 'one_coin_group'", ConstraintLayout.class);
    // The view is kept here because the fragment's field is nulled before unbind detaches
    // listeners.
    oneCoinGroupView = view;
    // The debouncing listener ignores a burst of rapid taps, so onViewClicked is not run several
    // times for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged. With all 17 listeners sharing this method,
        // the fragment has to tell the source apart from that argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_coin_group, "field 'second_coin_group' and method 'onViewClicked'");
    target.second_coin_group = Utils.castView(view, R.id.second_coin_group, "field 'second_coin_group'", ConstraintLayout.class);
    secondCoinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_coin_group, "field 'third_coin_group' and method 'onViewClicked'");
    target.third_coin_group = Utils.castView(view, R.id.third_coin_group, "field 'third_coin_group'", ConstraintLayout.class);
    thirdCoinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four coin groups are ConstraintLayouts, while their text views above are TextViews; a
    // type mismatch in the layout fails at castView.
    view = Utils.findRequiredView(source, R.id.four_coin_group, "field 'four_coin_group' and method 'onViewClicked'");
    target.four_coin_group = Utils.castView(view, R.id.four_coin_group, "field 'four_coin_group'", ConstraintLayout.class);
    fourCoinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_jiaoshui, "field 'click_jiaoshui' and method 'onViewClicked'");
    target.click_jiaoshui = Utils.castView(view, R.id.click_jiaoshui, "field 'click_jiaoshui'", ImageView.class);
    clickJiaoshuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tree image is clickable, so it takes the find-cast-listen path like the coin groups.
    view = Utils.findRequiredView(source, R.id.farm_tree, "field 'farm_tree' and method 'onViewClicked'");
    target.farm_tree = Utils.castView(view, R.id.farm_tree, "field 'farm_tree'", ImageView.class);
    farmTreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pet_icon and my_pet_coin only receive references and have no listener, so no extra field
    // stores them.
    target.pet_icon = Utils.findRequiredViewAsType(source, R.id.pet_icon, "field 'pet_icon'", ImageView.class);
    target.my_pet_coin = Utils.findRequiredViewAsType(source, R.id.my_pet_coin, "field 'my_pet_coin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.farm_im_gua, "field 'farm_im_gua' and method 'onViewClicked'");
    target.farm_im_gua = Utils.castView(view, R.id.farm_im_gua, "field 'farm_im_gua'", ImageView.class);
    farmImGuaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.farm_im_chou, "field 'farm_im_chou' and method 'onViewClicked'");
    target.farm_im_chou = Utils.castView(view, R.id.farm_im_chou, "field 'farm_im_chou'", ImageView.class);
    farmImChouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // farm_progress is a ProgressBar, and the layout must declare it as one or the cast check
    // throws.
    target.farm_progress = Utils.findRequiredViewAsType(source, R.id.farm_progress, "field 'farm_progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.num_shuidi, "field 'num_shuidi' and method 'onViewClicked'");
    target.num_shuidi = Utils.castView(view, R.id.num_shuidi, "field 'num_shuidi'", TextView.class);
    numShuidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_howplay, "field 'iv_howplay' and method 'onViewClicked'");
    target.iv_howplay = Utils.castView(view, R.id.iv_howplay, "field 'iv_howplay'", ImageView.class);
    ivHowplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_jinfen is cast to TextView and iv_hongguo to RelativeLayout, despite their prefixes,
    // because the types given here are what the checks enforce.
    target.iv_jinfen = Utils.findRequiredViewAsType(source, R.id.iv_jinfen, "field 'iv_jinfen'", TextView.class);
    target.iv_hongguo = Utils.findRequiredViewAsType(source, R.id.iv_hongguo, "field 'iv_hongguo'", RelativeLayout.class);
    target.zongfenguo = Utils.findRequiredViewAsType(source, R.id.zongfenguo, "field 'zongfenguo'", TextView.class);
    target.watchLessIv = Utils.findRequiredViewAsType(source, R.id.watch_less_iv, "field 'watchLessIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pet_tixian, "field 'pet_tixian' and method 'onViewClicked'");
    target.pet_tixian = Utils.castView(view, R.id.pet_tixian, "field 'pet_tixian'", TextView.class);
    petTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gaoeshuidi, "field 'iv_gaoeshuidi' and method 'onViewClicked'");
    target.iv_gaoeshuidi = Utils.castView(view, R.id.iv_gaoeshuidi, "field 'iv_gaoeshuidi'", ImageView.class);
    ivGaoeshuidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // countTime_farm uses the custom StrokeTimerTextView type, so the layout must contain that
    // exact class or a subclass.
    target.countTime_farm = Utils.findRequiredViewAsType(source, R.id.countTime_farm, "field 'countTime_farm'", StrokeTimerTextView.class);
    target.countTime_farm_ll = Utils.findRequiredViewAsType(source, R.id.countTime_farm_ll, "field 'countTime_farm_ll'", LinearLayout.class);
    target.jishiguo = Utils.findRequiredViewAsType(source, R.id.jishiguo, "field 'jishiguo'", ImageView.class);
    target.yijiaoshui = Utils.findRequiredViewAsType(source, R.id.yijiaoshui, "field 'yijiaoshui'", TextView.class);
    target.haishengshui = Utils.findRequiredViewAsType(source, R.id.haishengshui, "field 'haishengshui'", TextView.class);
    // The description uses the field name ivRankingList rather than the id name iv_ranking_list,
    // because error messages refer to the Java field.
    view = Utils.findRequiredView(source, R.id.iv_ranking_list, "field 'ivRankingList' and method 'onViewClicked'");
    target.ivRankingList = Utils.castView(view, R.id.iv_ranking_list, "field 'ivRankingList'", ImageView.class);
    ivRankingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tip frame and its text are reference-only, with no click handling.
    target.fl_tipView = Utils.findRequiredViewAsType(source, R.id.fl_tipView, "field 'fl_tipView'", FrameLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.farm_redPacket, "field 'farm_redPacket' and method 'onViewClicked'");
    target.farm_redPacket = Utils.castView(view, R.id.farm_redPacket, "field 'farm_redPacket'", ImageView.class);
    farmRedPacketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views get a listener but no fragment field, so no cast is done and the
    // description mentions only the method.
    view = Utils.findRequiredView(source, R.id.iv_lingshuidi, "method 'onViewClicked'");
    ivLingshuidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ling_shuiguo, "method 'onViewClicked'");
    lingShuiguoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // farm_daka is the last lookup; if any earlier lookup threw, this listener is never attached.
    view = Utils.findRequiredView(source, R.id.farm_daka, "method 'onViewClicked'");
    farmDakaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Fragment fields are cleared first, then the listeners are removed from the views stored in
   * this binding.
   */
  @Override
  public void unbind() {
    PlantTreeFragment target = this.target;
    // Calling unbind twice throws before anything is touched, so the clearing below runs at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is nulled before the clearing steps, so a failure later on still marks the binding as
    // cleared.
    this.target = null;

    // Nulling these 32 fields drops the fragment's references to the view tree. Views without
    // fields (the last three clickable ones) are not affected here.
    target.one_coin_tv = null;
    target.second_coin_tv = null;
    target.third_coin_tv = null;
    target.four_coin_tv = null;
    target.one_coin_group = null;
    target.second_coin_group = null;
    target.third_coin_group = null;
    target.four_coin_group = null;
    target.click_jiaoshui = null;
    target.farm_tree = null;
    target.pet_icon = null;
    target.my_pet_coin = null;
    target.farm_im_gua = null;
    target.farm_im_chou = null;
    target.farm_progress = null;
    target.num_shuidi = null;
    target.iv_howplay = null;
    target.iv_jinfen = null;
    target.iv_hongguo = null;
    target.zongfenguo = null;
    target.watchLessIv = null;
    target.pet_tixian = null;
    target.iv_gaoeshuidi = null;
    target.countTime_farm = null;
    target.countTime_farm_ll = null;
    target.jishiguo = null;
    target.yijiaoshui = null;
    target.haishengshui = null;
    target.ivRankingList = null;
    target.fl_tipView = null;
    target.tv_tips = null;
    target.farm_redPacket = null;

    // Each anonymous listener captured the final target, so removing it drops the view's path back
    // to the fragment. These views are non-null only if the constructor finished.
    oneCoinGroupView.setOnClickListener(null);
    oneCoinGroupView = null;
    secondCoinGroupView.setOnClickListener(null);
    secondCoinGroupView = null;
    thirdCoinGroupView.setOnClickListener(null);
    thirdCoinGroupView = null;
    fourCoinGroupView.setOnClickListener(null);
    fourCoinGroupView = null;
    clickJiaoshuiView.setOnClickListener(null);
    clickJiaoshuiView = null;
    farmTreeView.setOnClickListener(null);
    farmTreeView = null;
    farmImGuaView.setOnClickListener(null);
    farmImGuaView = null;
    farmImChouView.setOnClickListener(null);
    farmImChouView = null;
    numShuidiView.setOnClickListener(null);
    numShuidiView = null;
    ivHowplayView.setOnClickListener(null);
    ivHowplayView = null;
    petTixianView.setOnClickListener(null);
    petTixianView = null;
    ivGaoeshuidiView.setOnClickListener(null);
    ivGaoeshuidiView = null;
    ivRankingListView.setOnClickListener(null);
    ivRankingListView = null;
    farmRedPacketView.setOnClickListener(null);
    farmRedPacketView = null;
    ivLingshuidiView.setOnClickListener(null);
    ivLingshuidiView = null;
    lingShuiguoView.setOnClickListener(null);
    lingShuiguoView = null;
    // farm_daka is the last view detached, matching its place as the final binding in the
    // constructor.
    farmDakaView.setOnClickListener(null);
    farmDakaView = null;
  }
}
