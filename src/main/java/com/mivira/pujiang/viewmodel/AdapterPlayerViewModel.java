/*
 * Row view model with the default adapter type and no fields of its own.
 */
package com.mivira.pujiang.viewmodel;

public class AdapterPlayerViewModel extends BaseAdapterViewModel {
    protected AdapterPlayerViewModel() {
        super(AdapterType.DEFAULT);
    }
}
