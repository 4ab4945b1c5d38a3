/*
 * Shows a titled legal text: onCreate puts titleRes on the action bar and renders the contentRes
 * string as HTML in a WebView, and the up arrow finishes the page. Subclasses change the text by
 * assigning the two protected fields before onCreate runs, as UserPrivacyActivity does in its
 * constructor.
 */
package com.raldeto.redorchard.ui.privacy;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.raldeto.redorchard.R;

/**
 * 《隐私政策》: 标题和正文(html)是字符串资源; UserPrivacyActivity 换成《用户协议》的
 */
public class PrivacyActivity extends AppCompatActivity {

    protected int titleRes = R.string.privacy_policy;
    protected int contentRes = R.string.privacy_policy_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy_info);
        ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar return null here; the text still loads, and only the title
        // and the up arrow are skipped.
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.webview);
        // The string resource is passed as the HTML document itself, so markup inside it is
        // rendered rather than shown as text.
        webView.loadDataWithBaseURL(null, getString(contentRes), "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the item that the action bar's up arrow sends.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
