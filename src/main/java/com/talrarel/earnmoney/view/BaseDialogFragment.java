/*
 * Template for dialog fragments: subclasses supply a layout id and two init hooks, and the base
 * does inflation and ButterKnife binding across the view lifecycle.
 */
package com.talrarel.earnmoney.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 对话框 fragment 基类: 加载 getLayoutId() 的布局, 绑定 ButterKnife, 然后 initData() 和 initView()
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks run after binding, so bound fields are set; initData comes first, so initView
        // can use data loaded there.
        initData();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the view is gone; it depends on onCreateView
        // having set mUnbinder.
        mUnbinder.unbind();
    }

    /**
     * 关闭对话框(状态已保存时也可以)
     */
    public void onDismiss() {
        dismissAllowingStateLoss();
    }
}
