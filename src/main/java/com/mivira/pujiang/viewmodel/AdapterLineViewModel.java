/*
 * View model for a line-list row. It holds the line plus observable duration, scenic count and
 * dining text. hasDining starts false until a caller sets it; there is nothing to release on
 * destroy.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.mivira.pujiang.model.LineModel;

/**
 * 线路列表
 */
public class AdapterLineViewModel extends BaseAdapterViewModel {
    public final ObservableField<LineModel> line = new ObservableField<>();
    public final ObservableField<String> duration = new ObservableField<>();
    public final ObservableField<String> scenicNum = new ObservableField<>();

    public final ObservableField<String> dining = new ObservableField<>();
    public final ObservableBoolean hasDining = new ObservableBoolean(false);

    public AdapterLineViewModel(@AdapterType int type) {
        super(type);
    }

    @Override
    public void onDestroy() {

    }
}
