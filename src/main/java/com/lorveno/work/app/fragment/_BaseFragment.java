/*
 * Turns show/hide toggles of a resumed fragment into onMyResume and onMyPause calls for subclasses
 * to override; toggles while not resumed are dropped.
 */
package com.lorveno.work.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * fragment 基类: show/hide 切换时, 页面又可见 onMyResume, 不再可见 onMyPause
 * (onResume/onPause 由子类自己处理)
 */
public class _BaseFragment extends Fragment {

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
