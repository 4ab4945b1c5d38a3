/*
 * Full-screen tip dialog with a transparent window and a single button that closes it.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.talrarel.earnmoney.R;

/**
 * 活动期间每天第一次进首页时的提示: 活动开始了, 去抽奖集碎片
 */
public class SummerEnterTipsDialog extends Dialog {

    public SummerEnterTipsDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_summer_enter_tips);
        // Clearing the window background lets the layout's own rounded shapes show at the edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.summer_enter_tips_ok_tv).setOnClickListener(v -> dismiss());
    }
}
