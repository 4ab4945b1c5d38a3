/*
 * Inflates the subclass's layout, binds its ButterKnife fields, and calls init() and then
 * init(view) once the view exists. The binding is released in onDestroyView.
 */
package com.talrarel.earnmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorveno.work.app.fragment._BaseFragment;

/**
 * fragment 基类: 加载 getLayout() 的布局, 绑定 ButterKnife, 然后 init() 和 init(view)
 */
public abstract class BaseFragment extends _BaseFragment {

    private Unbinder mUnbinder;

    protected abstract int getLayout();

    protected abstract void init();

    protected void init(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the binding done in onCreateView, so bound fields are ready inside both init
        // methods.
        init();
        init(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, so subclasses must not use them after this point.
        mUnbinder.unbind();
    }
}
