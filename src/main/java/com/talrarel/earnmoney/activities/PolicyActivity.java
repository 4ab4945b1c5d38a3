/*
 * Shows one of two agreement texts, chosen by the policy_type extra, and sets both the title and
 * the body from string resources; the back button finishes the page.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;

/**
 * 协议页: 按 intent 的 policy_type 显示一份协议 ("shared_economic" 为共享经济合作伙伴协议, 其余为用户服务协议)
 */
public class PolicyActivity extends AppCompatActivity {

    public static final String EXTRA_POLICY_TYPE = "policy_type";
    public static final String TYPE_SHARED_ECONOMIC = "shared_economic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy);
        TextView titleTv = findViewById(R.id.title_text);
        TextView policyTv = findViewById(R.id.policy_text);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());

        // Calling equals on the constant handles a missing extra: null is not equal, so the page
        // falls back to the user agreement.
        if (TYPE_SHARED_ECONOMIC.equals(getIntent().getStringExtra(EXTRA_POLICY_TYPE))) {
            titleTv.setText(R.string.policy_shared_economic_title);
            policyTv.setText(R.string.policy_shared_economic_text);
        } else {
            titleTv.setText(R.string.policy_user_title);
            policyTv.setText(R.string.policy_user_text);
        }
    }
}
