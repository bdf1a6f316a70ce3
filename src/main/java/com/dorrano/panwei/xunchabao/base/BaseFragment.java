package com.dorrano.panwei.xunchabao.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of HomeActivity's four tabs. Like BaseActivity, the layout comes from getLayoutId, and then
 * init runs with the inflated view.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        init(view);
        return view;
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化, view is the inflated layout (getView() is still null here).
     */
    protected abstract void init(View view);
}
