/*
 * Binding adapter that passes a bound list to the RecyclerView's existing adapter.
 */
package com.mivira.pujiang.viewadapter;

import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.mivira.pujiang.util.Preconditions;
import com.mivira.pujiang.view.adapter.BaseRecyclerAdapter;
import com.mivira.pujiang.view.adapter.DataBindingViewHolder;

import java.util.List;

public class RecyclerViewBindingAdapter {

    @BindingAdapter(value = "bindAdapter")
    public static <T extends BaseObservable> void bindAdapter(RecyclerView recyclerView, List<T> data) {
        // The adapter must be attached before this binding runs. The cast assumes it is a
        // BaseRecyclerAdapter, and the null check carries the error message.
        BaseRecyclerAdapter<T, DataBindingViewHolder> adapter =
                (BaseRecyclerAdapter<T, DataBindingViewHolder>) recyclerView.getAdapter();
        Preconditions.checkNotNull(adapter, "adapter should set first!");
        adapter.setDataList(data);
    }
}
