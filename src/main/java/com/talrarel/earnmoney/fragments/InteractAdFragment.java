/*
 * Loads a web page, whose address comes from a string resource, into a JavaScript-enabled X5
 * WebView and hides the loading view when the page finishes. ButterKnife fills webView and
 * loadingView in onCreateView, and onDestroyView tears down the WebView before releasing the
 * binding.
 */
package com.talrarel.earnmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 互动广告页 (转盘页的全屏广告层里): X5 WebView 打开互动广告的页面, 页面加载完之前显示 loading。
 * 视图由提交的 InteractAdFragment_ViewBinding 绑定
 */
public class InteractAdFragment extends Fragment {

    WebView webView;
    View loadingView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interact_ad, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Configured only after binding, since webView is null before ButterKnife.bind.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guarded because the callback can arrive after unbinding has cleared the field.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(getString(R.string.interact_ad_url));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed before unbind, which clears the webView field.
        webView.destroy();
        unbinder.unbind();
    }
}
