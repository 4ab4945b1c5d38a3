/*
 * Shows a bottom sheet that lists the missions of a GaoResponse in a RecyclerView and claims a
 * mission's reward when the string "util_time" arrives on EventBus. The response comes from the
 * constructor or, if it is absent, is fetched in onCreate by refreshData, which also runs after
 * each successful claim to rebuild the list. A claim calls takeWater for the mission whose index
 * is stored under "gao_mission" and, on success, opens a FarmTreeTwoDialog. The dialog stays
 * registered on EventBus from construction until onStop, and the close button notifies an optional
 * listener before it dismisses.
 */
package com.lorveno.work.app.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.GaoResponse;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.utils.SPUtil;
import com.lorveno.work.app.adapter.FarmAdapter2;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FarmTreeThreeDialog extends BaseDialog {
  public FarmTreeThreeDialog(Context context, GaoResponse mResponse) {
    // The theme constructor runs first and inflates, binds and registers on EventBus before
    // context and the response are stored.
    this(context, R.style.dialogNoBg);
    this.context = context;
    this.mResponse = mResponse;
  }

  Context context;
  GaoResponse mResponse;

  public FarmTreeThreeDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    View inflate = View.inflate(context, R.layout.dialog_farm_tree_three, null);
    bind = ButterKnife.bind(this, inflate);
    setContentView(inflate);
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleTime(String msg) {
    if (msg.equals("util_time")) {
      // The stored index, defaulting to 0, picks the mission from the response list; while no
      // response is held, nothing is claimed.
      int missionIndex = SPUtil.getInt("gao_mission", 0);
      if (mResponse == null)
        return;
      RestManager.get()
          .takeWater(context, mResponse.data.dataBeanList.get(missionIndex).mission_id,
              mResponse.data.dataBeanList.get(missionIndex).reward_bonus, "",
              new RestManager.TakeWaterCallBack() {
                @Override public void onFailed(int code, String errMsg) {
                  super.onFailed(code, errMsg);
                }

                // This parameter hides the mResponse field; it is the claim result that is handed
                // to the next dialog.
                @Override public void onSuccess(TakeWaterReponse mResponse) {
                  super.onSuccess(mResponse);
                  FarmTreeTwoDialog farmTreeTwoDialog =
                      new FarmTreeTwoDialog(context, mResponse);
                  farmTreeTwoDialog.setBottomFLAdUnit(
                      GuessidiomsConstant.GUESS_IDIOM_BOTTOM_LUCKYBOX());
                  farmTreeTwoDialog.setVideoUnit(
                      GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
                  // The cast requires the dialog to have been built with an Activity context; any
                  // other context throws ClassCastException here.
                  farmTreeTwoDialog.displaySafely((Activity) context);
                  // The list is fetched again, so it is rebuilt from a new GaoResponse after the
                  // claim.
                  refreshData();
                }
              });
    }
  }

  Unbinder bind;
  @BindView(R.id.rel_farm_tree) RecyclerView recyclerView;
  @BindView(R.id.farm_close) ImageView farm_close;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.bottom_dialog);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(layoutParams);
    // A response passed in is shown at once; otherwise it is fetched, and the list stays empty
    // until the fetch succeeds.
    if (mResponse != null) {
      FarmAdapter2 adapter2 = new FarmAdapter2(context, mResponse);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
          LinearLayoutManager.VERTICAL, false));
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.addItemDecoration(new DividerItemDecoration(context,
          DividerItemDecoration.VERTICAL));
      recyclerView.setAdapter(adapter2);
      adapter2.notifyDataSetChanged();
    } else {
      refreshData();
    }
  }

  private void refreshData() {
    RestManager.get().getGaoe(getContext(), new RestManager.GaoCallBack() {
      @Override public void onSuccess(GaoResponse mResponse) {
        super.onSuccess(mResponse);
        if (mResponse != null) {
          // The new response replaces the field, so later claims index into it.
          FarmTreeThreeDialog.this.mResponse = mResponse;
          FarmAdapter2 adapter2 = new FarmAdapter2(context, FarmTreeThreeDialog.this.mResponse);
          recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
              LinearLayoutManager.VERTICAL, false));
          recyclerView.setItemAnimator(new DefaultItemAnimator());
          // refreshData can run more than once, and onCreate may already have added a divider, so
          // one is added only when none exists, which keeps dividers from stacking.
          if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
          }
          recyclerView.setAdapter(adapter2);
          adapter2.notifyDataSetChanged();
        }
      }

      @Override public void onFailed(int code, String errMsg) {
        super.onFailed(code, errMsg);
      }
    });
  }

  @OnClick(R.id.farm_close) public void viewClick(View v) {
    switch (v.getId()) {
      case R.id.farm_close:
        // The listener hears of the close before dismiss runs.
        if (onDialogCloseListener != null) {
          onDialogCloseListener.onDialogClosed();
        }
        dismiss();
        break;
      default:
        // no op
        break;
    }
  }

  /**
   * Callers subclass this and override onDialogClosed; the default does nothing.
   */
  public static class OnDialogCloseListener {
    public void onDialogClosed() {
    }
  }

  OnDialogCloseListener onDialogCloseListener;

  /**
   * Returns this so the call can be chained after construction, before show.
   */
  public FarmTreeThreeDialog setOnCloseListener(OnDialogCloseListener onDialogCloseListener) {
    this.onDialogCloseListener = onDialogCloseListener;
    return this;
  }

  @Override protected void onStop() {
    super.onStop();
    // Unregistering here ends claim handling; strings posted after the dialog stops no longer
    // reach handleTime.
    EventBus.getDefault().unregister(this);
  }
}
