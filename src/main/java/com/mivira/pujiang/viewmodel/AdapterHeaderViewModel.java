/*
 * View model for a header row. It holds left and right text and an int header type, and sets the
 * header flag in its constructor.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public class AdapterHeaderViewModel extends BaseAdapterViewModel {

    public AdapterHeaderViewModel(@AdapterType int type) {
        super(type);
        isHeader.set(true);
    }

    public final ObservableField<String> leftText = new ObservableField<>();
    public final ObservableField<String> rightText = new ObservableField<>();
    public final ObservableInt headerType = new ObservableInt();
}
