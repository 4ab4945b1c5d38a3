package com.lorveno.work.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * fragment 基类: 页面对用户可见时 onMyResume, 不再可见时 onMyPause
 * (随 onResume/onPause, 以及 show/hide 切换)
 */
public class _BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onMyResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onMyPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onMyPause();
        } else {
            onMyResume();
        }
    }

    protected void onMyResume() {
    }

    protected void onMyPause() {
    }
}
