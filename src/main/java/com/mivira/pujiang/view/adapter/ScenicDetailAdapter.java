/*
 * Feeds the scenic detail list, where each item's type selects its holder and SCENIC_DETAIL is the
 * only type handled. onCreateViewHolder builds a ScenicInfoViewHolder for it, and onBindViewHolder
 * hands that holder the item cast to AdapterScenicDetailViewModel.
 */
package com.mivira.pujiang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivira.pujiang.databinding.AdapterScenicDetailHolderBinding;
import com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel;
import com.mivira.pujiang.viewmodel.AdapterType;
import com.mivira.pujiang.viewmodel.BaseAdapterViewModel;

public class ScenicDetailAdapter extends BaseRecyclerAdapter<BaseAdapterViewModel, RecyclerView.ViewHolder>{

    public ScenicDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Every item must carry AdapterType.SCENIC_DETAIL; any other type makes the adapter throw
        // when creating its holder.
        if(viewType == AdapterType.SCENIC_DETAIL){
            viewHolder = ScenicInfoViewHolder.create(mLayoutInflater, parent);
        }
        else{
            throw new IllegalArgumentException("viewType not correct!");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseAdapterViewModel vm = mDataList.get(position);
        // Since only one holder type is ever created, this branch always casts, and the model at
        // the position must be an AdapterScenicDetailViewModel.
        if(holder instanceof ScenicInfoViewHolder){
            ((ScenicInfoViewHolder) holder).bindTo((AdapterScenicDetailViewModel) vm);
        }
        else{
            throw new IllegalArgumentException("holder type not exist!");
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseAdapterViewModel model = mDataList.get(position);
        // The type field of each model chooses the holder built in onCreateViewHolder.
        return model.type;
    }

    private static class ScenicInfoViewHolder extends DataBindingViewHolder<AdapterScenicDetailViewModel, AdapterScenicDetailHolderBinding>{

        public static ScenicInfoViewHolder create(LayoutInflater layoutInflater, ViewGroup parent){
            return new ScenicInfoViewHolder(AdapterScenicDetailHolderBinding.inflate(layoutInflater, parent, false));
        }

        ScenicInfoViewHolder(AdapterScenicDetailHolderBinding binding) {
            super(binding);
        }

        void bindTo(AdapterScenicDetailViewModel viewModel) {
            // executePendingBindings updates the views now so a recycled holder never shows its
            // previous item.
            mBinding.setScenicDtViewModel(viewModel);
            mBinding.executePendingBindings();
        }
    }
}
