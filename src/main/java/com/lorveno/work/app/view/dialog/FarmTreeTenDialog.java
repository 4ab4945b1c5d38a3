/*
 * Shows a full-screen dialog that cannot be cancelled and tells how many more upgrades a tree
 * needs to reach the top level; tapping its button posts an event, closes this dialog and opens a
 * FarmTreeSixDialog with the same response. The two-argument constructor inflates and binds the
 * layout, and the four-argument one fills the text and the listener after it, so the views already
 * exist when they are used.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;

import org.greenrobot.eventbus.EventBus;

public class FarmTreeTenDialog extends BaseDialog {
  public FarmTreeTenDialog(final Context context, final TakeWaterReponse reponse, int i, int j) {
    this(context, R.style.dialogNoBg);
    // With a null response the text and the click listener stay unset, so the button does nothing.
    if (reponse == null) {
      return;
    }
    // The remaining count is j minus i: with i = 3 and j = 10 the text says 7 more upgrades to
    // reach level 10.
    fushushengji.setText("福树再升级" + (j - i) + "次即可升级到最高等级" + j + "级，可获得66.66元现金红包");
    kanshipin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EventBus.getDefault().post("myPetCoin");
        FarmTreeTenDialog.this.dismiss();
        new FarmTreeSixDialog(context, reponse).show();
      }
    });
  }

  public FarmTreeTenDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    View inflate = View.inflate(context, R.layout.dialog_farm_tree_ten, null);
    bind = ButterKnife.bind(this, inflate);
    setContentView(inflate);
    setCanceledOnTouchOutside(false);
    setCancelable(false);
  }

  Unbinder bind;
  @BindView(R.id.kanshipin) ImageView kanshipin;
  @BindView(R.id.fushushengji) TextView fushushengji;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置宽高的位置
    Window window = getWindow();
    if (window != null) {
      View decorView = window.getDecorView();
      decorView.setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lparams = window.getAttributes();
      lparams.width = WindowManager.LayoutParams.MATCH_PARENT;
      lparams.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lparams);
    }
  }
}
