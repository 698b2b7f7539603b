/*
 * Feeds a list of scenic view models into a RecyclerView, with a public sort that reorders the
 * list by the injected comparator and redraws every row. Each row's holder opens the scenic detail
 * screen when its card is tapped and forwards play/pause taps to an OnMediaControlListener. The
 * adapter hands its listener to each holder when that holder is created, so setControlListener has
 * to run before rows are created for them to receive it.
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

public class ScenicListAdapter extends BaseRecyclerAdapter<AdapterScenicViewModel, ScenicListAdapter.ScenicViewHolder> {

    private static final String TAG = ScenicListAdapter.class.getSimpleName();

    /**
     * Copied into each holder in onCreateViewHolder; holders that already exist keep whatever
     * listener they were given.
     */
    private OnMediaControlListener mControlListener;
    private ComparatorScenic comparatorScenic;

    public ScenicListAdapter(Context context, ComparatorScenic comparatorScenic) {
        super(context);
        this.comparatorScenic = comparatorScenic;
    }

    public void setControlListener(OnMediaControlListener controlListener) {
        mControlListener = controlListener;
    }

    /**
     * Sorts mDataList in place and redraws all rows, because any position may have moved.
     */
    public void sortList() {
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

            // throttleFirst passes only the first click in each 500 ms window, so taps at 0 ms and
            // 200 ms open the detail screen once.
            RxView.clicks(mBinding.scenicCard)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Reads the model bound at click time, so a recycled holder opens the
                            // scenic it currently shows.
                            ScenicModel scenic = mBinding.getScenic().scenic.get();

                            ScenicDetailActivity.start(mBinding.scenicCard.getContext(), scenic);

                            LogUtil.i(TAG, "OnClick : scenic name = " + scenic.getName() + " ; id = " + scenic.getId());

                        }
                    });

            mBinding.playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mControlListener != null) {
                        mControlListener.playPauseMedia();
                    }
                }
            });

        }

        public void setControlListener(OnMediaControlListener controlListener) {
            mControlListener = controlListener;
        }

        void bindTo(AdapterScenicViewModel viewModel) {
            mBinding.setScenic(viewModel);
            // Applies the binding now instead of on the next frame, so a recycled row does not
            // briefly show its previous item.
            mBinding.executePendingBindings();
        }
    }
}
