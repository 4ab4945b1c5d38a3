/*
 * Full-screen notice whose time text is supplied by the caller; its only button closes it.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

/**
 * 活动还未开始时点抽奖的提示: 显示活动的抽奖与兑奖时间
 */
public class SummerNoStartDialog extends Dialog {

    private final TextView timeDescTv;

    public SummerNoStartDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_summer_no_start);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timeDescTv = findViewById(R.id.summer_no_start_time_tv);
        findViewById(R.id.summer_no_start_ok_tv).setOnClickListener(v -> dismiss());
    }

    /**
     * Returns this so callers can chain the call, as in new
     * SummerNoStartDialog(ctx).setTimeDesc(text).show().
     */
    public SummerNoStartDialog setTimeDesc(String timeDesc) {
        timeDescTv.setText(timeDesc);
        return this;
    }
}
