/*
 * Lets fragments switch tabs through the host activity; what each index selects is up to the
 * subclass.
 */
package com.talrarel.earnmoney.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 带底部标签的主页面: 页面里的 fragment 通过它切换标签
 */
public abstract class BaseMainActivity extends AppCompatActivity {

    public abstract void switchTab(int index);
}
