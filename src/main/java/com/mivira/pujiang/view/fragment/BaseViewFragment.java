package com.mivira.pujiang.view.fragment;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the binding and binds the view models when the view is created. The binding is kept
 * after onDestroy.
 */
public abstract class BaseViewFragment<B extends ViewDataBinding> extends Fragment {

    protected B mViewDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewDataBinding = bindViewData(inflater, container, false);
        bindViewModel();
        return mViewDataBinding.getRoot();
    }

    protected abstract B bindViewData(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    protected abstract void bindViewModel();

    public void showActionBar(boolean show) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * True while the fragment is added to an activity that is not finishing.
     */
    public boolean isFragmentEffective() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
