package com.raldeto.redorchard.ui.base;

import com.talrarel.earnmoney.activities.BaseMainActivity;

/**
 * 页面基类. 主页面 (MainActivity) 重写 switchTab 切换底部标签, 其他页面没有标签, 不做什么.
 * 它是 BaseMainActivity: 主页面里的 fragment (EarnTaskListFragment 等) 把宿主转成 BaseMainActivity 来切换标签
 */
public class BaseActivity extends BaseMainActivity {

    @Override
    public void switchTab(int index) {
    }
}
