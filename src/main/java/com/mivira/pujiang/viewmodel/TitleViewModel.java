/*
 * Base for screens with a title bar: bindable title text, visibility flags for the back button,
 * title and error layout, and an integer state starting at 1, which the scenic view models set to
 * 1, 0 or 2 around requests.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public abstract class TitleViewModel extends ViewModel
        implements OnRefreshListener {

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableBoolean isBackVisible = new ObservableBoolean(false);
    public final ObservableBoolean isTitleVisible = new ObservableBoolean(true);
    public final ObservableBoolean isErrLayoutVisible = new ObservableBoolean(false);
    public final ObservableInt state = new ObservableInt(1);
}
