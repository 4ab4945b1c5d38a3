/*
 * Hosts one RedFruitFragment in the container_rl view of activity_red_fruit. On API 21 and up, it
 * lets content draw behind transparent status and navigation bars.
 */
package com.raldeto.redorchard.ui.redfruit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.base.BaseActivity;

public class RedFruitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_fruit);
        setUpStatusBar();
        RedFruitFragment redFruitFragment = new RedFruitFragment();
        getSupportFragmentManager().beginTransaction().replace(com.raldeto.redorchard.R.id.container_rl,redFruitFragment).commit();

    }

    private void setUpStatusBar() {

        if (Build.VERSION.SDK_INT >= 21) {
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar with
            // steady insets, so the transparent colors set next show the content beneath.
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
