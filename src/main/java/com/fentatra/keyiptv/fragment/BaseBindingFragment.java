/*
 * Base fragment that inflates the layout whose id a subclass returns from getLayoutId, binds its
 * ButterKnife views, and releases those bindings when the view is destroyed.
 */
package com.fentatra.keyiptv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseBindingFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        // Needs onCreateView to have run first, because unbinder stays null until the bind there.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    public abstract int getLayoutId();
}
