/*
 * Lists the user's withdrawal records from the server. onCreate sets up the list with its empty
 * view and asks RestManager for the records. On success the list is filled with each record's
 * message; on failure the empty view is hidden and the error is shown as a toast.
 */
package com.talrarel.earnmoney.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.bean.MGMRequestWithdrawBean;
import com.talrarel.earnmoney.manager.RestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录: 服务器保存的提现申请 (RestManager.getWithdrawRecords), 每条显示申请的结果;
 * 没有记录时显示"暂无提现记录"
 */
public class WithdrawRecordsActivity extends AppCompatActivity {

    /**
     * Starts this page from any activity, with no extras.
     */
    public static void gotoWithdrawRecords(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawRecordsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_records);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.withdraw_records_title);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.withdraw_records_list);
        // ListView shows the empty view while it has no adapter, so the view is visible during
        // loading, and again when the result has no rows.
        list.setEmptyView(findViewById(R.id.withdraw_records_empty));
        RestManager.get().getWithdrawRecords(this, new RestManager.WithdrawRecordsCallBack() {
            @Override
            public void onSuccess(RestManager.WithdrawRecordsResponse response) {
                List<String> rows = new ArrayList<>();
                // A null data field is treated as no records and gives an empty adapter.
                if (response.data != null) {
                    for (MGMRequestWithdrawBean.DataBean record : response.data) {
                        rows.add(record.message);
                    }
                }
                list.setAdapter(new ArrayAdapter<>(WithdrawRecordsActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFail(String msg) {
                // Hidden so that a failed request does not look like an empty record list.
                list.getEmptyView().setVisibility(View.GONE);
                Toast.makeText(WithdrawRecordsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
