/*
 * Shows a static explanation page from the act_outbreak layout; the back button only finishes the
 * activity and returns nothing to the caller.
 */
package com.raldeto.redorchard.ui.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.raldeto.redorchard.R;

/**
 * 爆款奖励 "打卡抢口罩" 的说明页 (路由 outbreak, 首页的入口图)
 */
public class OutbreakActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_outbreak);
        findViewById(R.id.outbreak_back).setOnClickListener(v -> finish());
    }
}
