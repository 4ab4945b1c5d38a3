/*
 * Hosts the ranking list fragment in a container that draws under transparent status and
 * navigation bars.
 */
package com.raldeto.redorchard.ui.rankinglist;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.base.BaseActivity;

public class RankingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        setUpStatusBar();
        RankingListFragment rankingListFragment = new RankingListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contain_rl, rankingListFragment).commit();
    }

    private void setUpStatusBar() {
        // Transparent bar colours need API 21, while the light status bar flag only takes effect
        // from API 23, so on 21 and 22 the icons keep their default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            View decor = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, and LIGHT_STATUS_BAR
            // requests dark status icons suited to a light background.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
