/*
 * Base for list-row view models. It fixes an adapter type at construction and adds an isHeader
 * flag that defaults to false.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableBoolean;

public class BaseAdapterViewModel extends ViewModel {
    public final int type;
    public ObservableBoolean isHeader = new ObservableBoolean(false);

    public BaseAdapterViewModel(@AdapterType int type) {
        this.type = type;
    }

    public void onDestroy() {}// 子类若有需要释放的资源可重写此方法

}
