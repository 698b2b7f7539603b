/*
 * Image row with the default adapter type; its raw imgUrl field starts null.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableField;

public class AdapterImgViewModel extends BaseAdapterViewModel {

    protected AdapterImgViewModel() {
        super(AdapterType.DEFAULT);
    }

    public ObservableField imgUrl;
}
