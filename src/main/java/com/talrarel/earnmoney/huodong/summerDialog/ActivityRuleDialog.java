/*
 * Full-screen dialog showing an activity's name and its rules text, built from the activity's chip
 * count and the number of lottery days.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;

/**
 * 活动规则: 活动名与规则 (每天抽奖次数, 集几个碎片换奖品, 抽奖几天后兑奖)
 */
public class ActivityRuleDialog extends Dialog {

    public ActivityRuleDialog(Context context, ActivitysInfo activitysInfo) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_activity_rule);
        // A transparent window background lets only the layout's own shapes show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView titleTv = findViewById(R.id.activity_rule_title_tv);
        TextView contentTv = findViewById(R.id.activity_rule_content_tv);
        titleTv.setText(activitysInfo.actName);
        // The format arguments go in this order: chip count first, lottery day count second. The
        // rule string's placeholders must match that order.
        contentTv.setText(context.getString(R.string.activity_rule_content, activitysInfo.chipNum, ActivityUtils.LOTTERY_DAYS));
        findViewById(R.id.activity_rule_close_tv).setOnClickListener(v -> dismiss());
    }

    public void showDialog() {
        show();
    }
}
