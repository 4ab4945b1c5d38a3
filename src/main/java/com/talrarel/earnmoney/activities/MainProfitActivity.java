/*
 * Hosts MainProfitFragment in the shared fragment_host layout.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.fragments.MainProfitFragment;

/**
 * 刮刮乐页: 放 MainProfitFragment
 */
public class MainProfitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_host);
        // On recreation the restored fragment is kept, so a new one is added only when there is no
        // saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host, new MainProfitFragment()).commit();
        }
    }
}
