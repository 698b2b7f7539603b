/*
 * Lists scenic view models in one item type and can reorder them with the ComparatorScenic passed
 * to the constructor. Each card opens the scenic detail screen on a throttled click, and each
 * play/pause button forwards to the single OnMediaControlListener that the adapter copies into
 * each holder as it is created.
 */
package com.mivira.pujiang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivira.pujiang.databinding.AdapterScenicItemBinding;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.view.activity.ScenicDetailActivity;
import com.mivira.pujiang.view.widget.RxView;
import com.mivira.pujiang.viewmodel.AdapterScenicViewModel;
import com.mivira.pujiang.viewmodel.ComparatorScenic;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ScenicAdapter extends BaseRecyclerAdapter<AdapterScenicViewModel, ScenicAdapter.ScenicViewHolder> {

    private static final String TAG = ScenicAdapter.class.getSimpleName();

    private OnMediaControlListener mControlListener;
    private ComparatorScenic comparatorScenic;

    public ScenicAdapter(Context context, ComparatorScenic comparatorScenic) {
        super(context);
        this.comparatorScenic=comparatorScenic;
    }

    /**
     * Holders receive the listener in onCreateViewHolder, so a listener set after some holders
     * exist does not reach those holders.
     */
    public void setControlListener(OnMediaControlListener controlListener) {
        this.mControlListener = controlListener;
    }

    public void sortList(){
        // Sorts mDataList in place with the comparator, then rebinds every row because any
        // position may have moved.
        Collections.sort(mDataList, comparatorScenic);
        notifyDataSetChanged();
    }

    @Override
    public ScenicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScenicViewHolder holder = ScenicViewHolder.create(mLayoutInflater, parent);
        holder.setControlListener(mControlListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ScenicViewHolder holder, int position) {
        AdapterScenicViewModel model = mDataList.get(position);
        holder.bindTo(model);
    }

    public static class ScenicViewHolder extends DataBindingViewHolder<AdapterScenicViewModel, AdapterScenicItemBinding> {

        private OnMediaControlListener mControlListener;

        static ScenicViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            AdapterScenicItemBinding binding = AdapterScenicItemBinding.inflate(inflater, parent, false);
            return new ScenicViewHolder(binding);
        }

        public ScenicViewHolder(AdapterScenicItemBinding binding) {
            super(binding);

            // As in the other adapters, clicks within 500 ms of a passed click are dropped, so one
            // quick double tap opens one detail screen.
            RxView.clicks(mBinding.scenicCard).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ScenicModel scenic = mBinding.getScenic().scenic.get();
                    // Passes the whole ScenicModel to the detail screen, read from the view model
                    // bound at the moment of the click.
                    ScenicDetailActivity.start(mBinding.scenicCard.getContext(), scenic);
                    LogUtil.i(TAG, "OnClick : scenic name = " + scenic.getName() + " ; id = " + scenic.getId());
                }
            });

            mBinding.playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the play/pause tap is ignored.
                    if(mControlListener != null){
                        mControlListener.playPauseMedia();
                    }
                }
            });
        }

        public void setControlListener(OnMediaControlListener controlListener) {
            this.mControlListener = controlListener;
        }

        void bindTo(AdapterScenicViewModel viewModel) {
            // Binds immediately so the recycled row shows this item before it is drawn.
            mBinding.setScenic(viewModel);
            mBinding.executePendingBindings();
        }
    }
}
