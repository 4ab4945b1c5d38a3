/*
 * Shows a policy page bundled as HTML in the app's assets inside a WebView, under a titled action
 * bar with an up arrow, and closes when that arrow is pressed.
 */
package com.raldeto.redorchard.ui.privacy;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.base.BaseActivity;

public class SettlePrivacyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy_info);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settle_privacy);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.webview);
        // The file URL with the android_asset path reads from the app package's assets folder, not
        // the network.
        webView.loadUrl("file:////android_asset/settle-policy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. Returning true marks it handled;
        // a press that comes while the activity is already finishing falls through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            if (!isFinishing()) {
                finish();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
