/*
 * Full-screen dialog listing every stored prize record as formatted text lines. It reads the whole
 * table in the constructor on the calling thread and shows a placeholder view when there are no
 * records.
 */
package com.talrarel.earnmoney.huodong.summerDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.huodong.lottery.config.db.AwardsRecordDaoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖品: 活动里领到的奖品记录 (AwardsRecordDaoHelper), 新的在前。
 * 记录里没有活动 id, 所以 activityId 不用来筛选。
 */
public class PrizeRecordDialog extends Dialog {

    public PrizeRecordDialog(Context context, String activityId) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_prize_record);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<String> lines = new ArrayList<>();
        for (AwardsRecordDaoHelper.AwardsRecord record : AwardsRecordDaoHelper.getInstance().getAllRecords()) {
            // Each line formats the day, the draw count and the prize name, in that order.
            lines.add(context.getString(R.string.prize_record_item, record.day, record.count, record.awardName));
        }
        ListView listView = findViewById(R.id.prize_record_list);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_prize_record, lines));
        // The ListView shows this view instead of rows while the adapter is empty.
        listView.setEmptyView(findViewById(R.id.prize_record_empty_tv));
        findViewById(R.id.prize_record_close_tv).setOnClickListener(v -> dismiss());
    }

    public void showDialog() {
        show();
    }
}
