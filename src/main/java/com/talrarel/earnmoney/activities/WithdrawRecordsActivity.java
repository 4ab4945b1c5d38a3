package com.talrarel.earnmoney.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;

/**
 * 提现记录。服务器没有查提现记录的接口 (RestManager 只有提现档位与提现申请), 本地也不存提现,
 * 所以这页只有标题与"暂无提现记录"
 */
public class WithdrawRecordsActivity extends AppCompatActivity {

    public static void gotoWithdrawRecords(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawRecordsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_records);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.withdraw_records_title);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
    }
}
