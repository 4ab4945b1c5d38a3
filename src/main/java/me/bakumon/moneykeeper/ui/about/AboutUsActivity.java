/*
 * Shows the about screen: the back view finishes the activity, and the version line is filled in
 * from the installed app's version name.
 */
package me.bakumon.moneykeeper.ui.about;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;

import me.bakumon.moneykeeper.R;

/**
 * 关于我们 (路由 about_us): 应用名、版本号和一句介绍
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.about_us_back).setOnClickListener(v -> finish());
        TextView tvVersion = findViewById(R.id.about_us_version);
        // The about_us_version string must contain a format placeholder for the version name.
        tvVersion.setText(getString(R.string.about_us_version, AppUtils.getAppVersionName()));
    }
}
