/*
 * Hosts GameFragment in the shared fragment_host layout and turns on its back button before adding
 * it.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.fragments.GameFragment;

/**
 * 游戏中心页 (路由 mk://bakumon.me/game): 放 GameFragment, 显示它的返回键
 */
public class GameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_host);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // on a fresh start, to avoid a duplicate.
        if (savedInstanceState == null) {
            GameFragment fragment = new GameFragment();
            // 要在视图创建前设置
            fragment.setBackVisible(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host, fragment).commit();
        }
    }
}
