/*
 * Base for pages that supply a layout id. onCreate applies the optional transparent status bar,
 * sets the layout and binds ButterKnife, then calls parseIntent, initView and initData in that
 * order, which subclasses override as needed. It also wraps the shared loading dialog.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.talrarel.earnmoney.utils.StatusBarUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;

/**
 * 页面基类: onCreate 里依次 setContentView(getLayout()), 绑定 ButterKnife, parseIntent, initView, initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedImmersion()) {
            StatusBarUtil.setTransparent(this);
        }
        setContentView(getLayout());
        // Binding needs the inflated content, so it must come after setContentView.
        ButterKnife.bind(this);
        // Intent values are parsed before initView so that views can be set up from them.
        parseIntent();
        initView();
        initData();
    }

    public abstract int getLayout();

    public void parseIntent() {
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * 内容是否延伸到状态栏下(沉浸式)
     */
    protected boolean isNeedImmersion() {
        return false;
    }

    /**
     * 状态栏换成给定的颜色
     */
    public void switchStatusBar(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void displayLoadingAlert(String message) {
        ProgressDialog.displayLoadingAlert(this, message);
    }

    public void dismissLoadingAlert() {
        ProgressDialog.dismissLoadingAlert(this);
    }
}
