/*
 * Shows a static explanation screen for earnings, with a white status bar and a transparent
 * navigation bar on newer Android versions and a back icon that closes the screen.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.base.BaseActivity;

public class EarningsExplainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpStatusBar();
        setContentView(R.layout.activity_earnings_explain);

        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
    }

    private void setUpStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag (API 23 and up) draws dark status icons, which keeps them
            // visible on the white bar set next.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
