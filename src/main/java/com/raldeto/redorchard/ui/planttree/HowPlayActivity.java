/*
 * Shows a static help screen: it inflates its layout, sets an immersive status bar with dark
 * icons, binds the back image through ButterKnife, and closes itself when that image is tapped.
 */
package com.raldeto.redorchard.ui.planttree;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldeto.redorchard.R;

import me.bakumon.moneykeeper.utill.StatusBarUtil;

public class HowPlayActivity extends AppCompatActivity {
    @BindView(R.id.coin_detail_back)
    ImageView coin_detail_back;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the back view up
        // in the window's view tree.
        setContentView(R.layout.activity_how_play);
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this, true);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this, true);

        // This runs after bind; before it, coin_detail_back is still null and this call would
        // throw.
        coin_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
