package com.dorrano.panwei.xunchabao.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of HomeActivity's four tabs. Like BaseActivity, the layout comes from getLayoutId, the
 * @BindView/@OnClick members are bound to it, and then init runs with the inflated view.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The activity this tab is attached to, set in onAttach.
     */
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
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
