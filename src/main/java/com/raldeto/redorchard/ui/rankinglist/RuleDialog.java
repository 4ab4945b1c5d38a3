/*
 * Shows the ranking rules in a dialog with the dialogNoBg style; the layout is set in the
 * constructor, so it is ready before show, and the close icon dismisses the dialog.
 */
package com.raldeto.redorchard.ui.rankinglist;

import android.app.Dialog;
import android.content.Context;

import com.raldeto.redorchard.R;

/**
 * 排行榜规则
 */
public class RuleDialog extends Dialog {

  public RuleDialog(Context context) {
    super(context, R.style.dialogNoBg);
    setContentView(R.layout.dialog_ranking_rule);
    findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());
  }
}
