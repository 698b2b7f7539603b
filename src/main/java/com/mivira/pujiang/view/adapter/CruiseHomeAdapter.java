/*
 * Feeds a multi-type RecyclerView list in which each item's BaseAdapterViewModel.type picks one of
 * four holders: banner, line, scenic or header. getItemViewType returns that type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts the model to that
 * holder's view model class. Each holder sets its click handling once in its constructor and reads
 * the currently bound view model when the click arrives, so a recycled holder acts on whatever
 * item it shows now.
 */
package com.mivira.pujiang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivira.pujiang.databinding.AdapterBannerHolderBinding;
import com.mivira.pujiang.databinding.AdapterHeaderHoldBinding;
import com.mivira.pujiang.databinding.AdapterLineHolderBinding;
import com.mivira.pujiang.databinding.AdapterScenicHolderBinding;
import com.mivira.pujiang.model.LineModel;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.view.activity.ImageBrowseActivity;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.activity.ScenicListActivity;
import com.mivira.pujiang.view.widget.RxView;
import com.mivira.pujiang.viewmodel.AdapterBannerViewModel;
import com.mivira.pujiang.viewmodel.AdapterHeaderViewModel;
import com.mivira.pujiang.viewmodel.AdapterLineViewModel;
import com.mivira.pujiang.viewmodel.AdapterScenicViewModel;
import com.mivira.pujiang.viewmodel.AdapterType;
import com.mivira.pujiang.viewmodel.BaseAdapterViewModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CruiseHomeAdapter extends BaseRecyclerAdapter<BaseAdapterViewModel, RecyclerView.ViewHolder> {

    private static final String TAG = CruiseHomeAdapter.class.getSimpleName();

    public CruiseHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBindingViewHolder viewHolder;
        // viewType comes from getItemViewType, that is from model.type; any value other than the
        // four AdapterType constants throws.
        if(viewType == AdapterType.BANNER){
            viewHolder = CruiseBannerHolder.create(mLayoutInflater, parent);
        }
        else if(viewType == AdapterType.LINE){
            viewHolder = CruiseLineHolder.create(mLayoutInflater, parent);
        }
        else if(viewType == AdapterType.SCENIC){
            viewHolder = CruiseScenicHolder.create(mLayoutInflater, parent);
        }
        else if(viewType == AdapterType.HEADER){
            viewHolder = CruiseHeaderHolder.create(mLayoutInflater, parent);
        }
        else{
            throw new IllegalArgumentException("viewType not correct!");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //获取数据源
        BaseAdapterViewModel vm = mDataList.get(position);
        // The holder class follows from the item's type, so this cast works only if every model
        // carries the view model class paired with its type; a banner type on a non-banner model
        // fails here.
        if(holder instanceof CruiseBannerHolder){
            ((CruiseBannerHolder) holder).bindTo((AdapterBannerViewModel)vm);
        }
        else if(holder instanceof CruiseLineHolder){
            ((CruiseLineHolder) holder).bindTo((AdapterLineViewModel)vm);
        }
        else if(holder instanceof CruiseScenicHolder){
            ((CruiseScenicHolder) holder).bindTo((AdapterScenicViewModel)vm);
        }
        else if(holder instanceof CruiseHeaderHolder){
            ((CruiseHeaderHolder) holder).bindTo((AdapterHeaderViewModel)vm);
        }
        else{
            throw new IllegalArgumentException("holder type not exist!");
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseAdapterViewModel model = mDataList.get(position);
        return model.type;
    }

    public boolean isHeader(int position) {
        // Reads the isHeader observable of the item at position, which must be within the list.
        return mDataList.get(position).isHeader.get();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class CruiseBannerHolder extends DataBindingViewHolder<AdapterBannerViewModel, AdapterBannerHolderBinding>{

        static CruiseBannerHolder create(LayoutInflater inflater, ViewGroup parent){
            AdapterBannerHolderBinding binding = AdapterBannerHolderBinding.inflate(inflater, parent, false);
            return new CruiseBannerHolder(binding);
        }

        public CruiseBannerHolder(AdapterBannerHolderBinding binding) {
            super(binding);
            // The listener calls getBanner() at click time, so after rebinding it opens the
            // banners of the new item, not of the one bound when the holder was created.
            mBinding.bannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowseActivity.start(v.getContext(), mBinding.getBanner().banners);
                }
            });
        }

        public void bindTo(AdapterBannerViewModel vm){
            mBinding.setBanner(vm);
            // Applies the new binding at once instead of on the next frame, so the recycled view
            // never shows the previous item's data.
            mBinding.executePendingBindings();
        }
    }

    public static class CruiseLineHolder extends DataBindingViewHolder<AdapterLineViewModel, AdapterLineHolderBinding> {

        static CruiseLineHolder create(LayoutInflater inflater, ViewGroup parent){
            AdapterLineHolderBinding binding = AdapterLineHolderBinding.inflate(inflater, parent, false);
            return new CruiseLineHolder(binding);
        }

        public CruiseLineHolder(AdapterLineHolderBinding binding) {
            super(binding);
            mBinding.lineCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only logs the tapped line; an unset line makes the tap do nothing.
                    LineModel line = mBinding.getLine().line.get();
                    if(line != null){
                        LogUtil.i(TAG, "Line OnClick : position = " + getAdapterPosition()
                                + " ; line name = " + line.getName());
                    }
                }
            });
        }

        public void bindTo(AdapterLineViewModel vm) {
            mBinding.setLine(vm);
            mBinding.executePendingBindings();
        }
    }

    public static class CruiseScenicHolder extends DataBindingViewHolder<AdapterScenicViewModel, AdapterScenicHolderBinding> {

        static CruiseScenicHolder create(LayoutInflater inflater, ViewGroup parent){
            AdapterScenicHolderBinding binding = AdapterScenicHolderBinding.inflate(inflater, parent, false);
            return new CruiseScenicHolder(binding);
        }

        public CruiseScenicHolder(AdapterScenicHolderBinding binding) {
            super(binding);
            // throttleFirst passes the first click and drops any that follow within 500 ms: taps
            // at 0, 200 and 600 ms open the detail screen at 0 and 600 only.
            RxView.clicks(mBinding.scenicCard).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ScenicModel scenic = mBinding.getScenic().scenic.get();
                    // A view model whose scenic is unset ignores the click.
                    if(scenic != null){
                        ScenicDetailActivity.start(mBinding.scenicCard.getContext(), scenic.getId());
                        LogUtil.i(TAG, "Scenic OnClick : position = " + getAdapterPosition()
                                + " ; scenic name = " + scenic.getName());
                    }
                }
            });
        }

        public void bindTo(AdapterScenicViewModel vm) {
            mBinding.setScenic(vm);
            mBinding.executePendingBindings();
        }
    }

    public static class CruiseHeaderHolder extends DataBindingViewHolder<AdapterHeaderViewModel, AdapterHeaderHoldBinding> {

        static CruiseHeaderHolder create(LayoutInflater inflater, ViewGroup parent){
            AdapterHeaderHoldBinding binding = AdapterHeaderHoldBinding.inflate(inflater, parent, false);
            return new CruiseHeaderHolder(binding);
        }

        public CruiseHeaderHolder(AdapterHeaderHoldBinding binding) {
            super(binding);
            RxView.clicks(mBinding.container).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Only header type 1 opens the scenic list; every other value leaves the click
                    // without effect.
                    int headerType = mBinding.getHeader().headerType.get();
                    switch (headerType){
                        case 1:
                            ScenicListActivity.start(mBinding.container.getContext());
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        public void bindTo(AdapterHeaderViewModel vm) {
            mBinding.setHeader(vm);
            mBinding.executePendingBindings();
        }
    }
}
