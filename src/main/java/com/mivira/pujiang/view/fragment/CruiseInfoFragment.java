package com.mivira.pujiang.view.fragment;

import android.databinding.Observable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivira.pujiang.databinding.FragmentCruiseInfoBinding;
import com.mivira.pujiang.view.adapter.CruiseHomeAdapter;
import com.mivira.pujiang.viewmodel.CruiseInfoViewModel;

/**
 * Home tab: banner, scenic and line rows. Scenics sit two per row; every other row spans the width.
 */
public class CruiseInfoFragment extends BaseViewFragment<FragmentCruiseInfoBinding> {

    public static final String TAG = CruiseInfoFragment.class.getSimpleName();

    @Override
    protected FragmentCruiseInfoBinding bindViewData(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return FragmentCruiseInfoBinding.inflate(inflater, container, false);
    }

    @Override
    protected void bindViewModel() {
        CruiseInfoViewModel cruiseInfo = new CruiseInfoViewModel();
        mViewDataBinding.setCruiseInfo(cruiseInfo);

        final CruiseHomeAdapter adapter = new CruiseHomeAdapter(getContext());
        // The adapter shares the view model's list.
        adapter.setDataList(cruiseInfo.cruises);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeader(position) ? 2 : 1;
            }
        });
        mViewDataBinding.listView.setLayoutManager(manager);
        mViewDataBinding.listView.setAdapter(adapter);
        // The list is refilled before each state change, so the rows are redrawn on every change.
        cruiseInfo.state.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        mViewDataBinding.getCruiseInfo().onDestroy();
        super.onDestroy();
    }
}
