/*
 * Base adapter that shows a list of rows. A subclass supplies the view holders and can use the
 * shared inflater and list.
 */
package com.mivira.pujiang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Adapter over a list that may be shared with a view model.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LayoutInflater mLayoutInflater;
    /**
     * The list is stored by reference, not copied, so later changes to the caller's list appear
     * once the adapter is notified.
     */
    protected List<T> mDataList;

    public BaseRecyclerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, meaning nothing has been set yet, gives zero rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }
}
