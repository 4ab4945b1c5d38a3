/*
 * Fills the base dialog fragment's hooks with a fixed layout and an empty data step.
 */
package com.talrarel.earnmoney.view;

import com.talrarel.earnmoney.R;

/**
 * 登录失败的提示, "知道了"关闭
 */
public class LoginFailedDialogFragment extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_failed;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // getView is non-null here because initView runs from onViewCreated.
        getView().findViewById(R.id.login_failed_ok_tv).setOnClickListener(v -> onDismiss());
    }
}
