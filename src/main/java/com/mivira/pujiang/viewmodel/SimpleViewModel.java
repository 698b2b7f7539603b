/*
 * Generic view model holding one bindable value of type T in data.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableField;

public class SimpleViewModel<T> extends ViewModel {

    public final ObservableField<T> data = new ObservableField<>();
}
