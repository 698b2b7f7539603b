/*
 * Base holder that stores a data binding and uses its root view as the item view; VM only types
 * the bound view model for subclasses.
 */
package com.mivira.pujiang.view.adapter;

import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public abstract class DataBindingViewHolder <VM extends BaseObservable, DB extends ViewDataBinding> extends RecyclerView.ViewHolder{

    protected DB mBinding;

    public DataBindingViewHolder(DB binding) {
        super(binding.getRoot());
        this.mBinding = binding;
    }

}
