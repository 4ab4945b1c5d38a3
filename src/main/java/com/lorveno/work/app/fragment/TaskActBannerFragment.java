/*
 * Shows a banner with entries for scratch cards, a game and a lucky card. onCreateView inflates
 * the layout and binds the fields with ButterKnife. It then starts a pulsing animation on two
 * labels and picks which containers are visible. Clicks on the three images go to viewClick, which
 * reports an event where needed and opens the matching activity. onDestroyView releases the
 * bindings made in onCreateView.
 */
package com.lorveno.work.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.SPUtil;

public class TaskActBannerFragment extends _BaseFragment {

  private Unbinder unbinder;
  @BindView(R.id.tvGo) TextView tvGo;
  @BindView(R.id.tvGame) TextView tvGame;
  @BindView(R.id.ivGame) ImageView ivGame;
  @BindView(R.id.ivLuckyCard) ImageView ivLuckyCard;
  @BindView(R.id.fl_guaguale) FrameLayout fl_guaguale;
  @BindView(R.id.fl_game) FrameLayout fl_game;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_task_act_banner_layout, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    // Scales from 1 to 1.1 around the view's centre (pivots at 0.5 of its own size). REVERSE with
    // INFINITE repeats gives 300 ms growing and 300 ms shrinking, a 600 ms pulse that never ends.
    ScaleAnimation scaleAnimation =
            new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setRepeatCount(Animation.INFINITE);
    scaleAnimation.setDuration(300);
    tvGo.startAnimation(scaleAnimation);
    // Both labels share one Animation instance, so they pulse in step.
    tvGame.startAnimation(scaleAnimation);
    // When the app channel is exactly "OPPO", the game image is swapped for ic_game_for_oppo.
    if (EMApp.get().getChannel().equals("OPPO")){
      ivGame.setImageDrawable(getResources().getDrawable(R.drawable.ic_game_for_oppo));
    }
    // The default is false, so if the preference was never written, both the game and scratch-card
    // containers stay hidden.
    if (SPUtil.getBoolean("sp_show_ad_open_id", false)) {
      fl_game.setVisibility(View.VISIBLE);
      fl_guaguale.setVisibility(View.VISIBLE);
    } else {
      fl_guaguale.setVisibility(View.GONE);
      fl_game.setVisibility(View.GONE);
    }
    return rootView;
  }

  @OnClick({ R.id.ivScratchCard, R.id.ivGame, R.id.ivLuckyCard })
  public void viewClick(View v){
    switch (v.getId()){
      case R.id.ivScratchCard:
        ReportEventWrapper.get().reportEvent("Luckycard_Enter");
        startActivity(new Intent(getActivity(), MainProfitActivity.class));
        break;
      case R.id.ivGame:
        ReportEventWrapper.get().reportEvent("Game_Enter");
        startActivity(new Intent(getActivity(), GameActivity.class));
        break;
      case R.id.ivLuckyCard:
        LuckyTurntableActivity
                .gotoLuckyTurntable(getActivity(), getString(R.string.em_scratch_card_list));
        break;
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the view fields and click listeners. The binding is created once per onCreateView, so
    // a second unbind without a new bind would throw.
    unbinder.unbind();
  }
}
