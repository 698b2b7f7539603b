/*
 * Inflates the FragmentFeatureLackBinding layout without attaching it to the container;
 * bindViewModel binds nothing, so the screen shows only what the layout itself declares.
 */
package com.mivira.pujiang.view.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivira.pujiang.databinding.FragmentFeatureLackBinding;

public class FeatureLackFragment extends BaseViewFragment<FragmentFeatureLackBinding> {

    public static final String TAG = FeatureLackFragment.class.getSimpleName();

    @Override
    protected FragmentFeatureLackBinding bindViewData(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return FragmentFeatureLackBinding.inflate(inflater, container, false);
    }

    @Override
    protected void bindViewModel() {

    }
}
