/*
 * Base bindable view model that gives each subclass its own CompositeSubscription for Rx requests.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.BaseObservable;

import rx.subscriptions.CompositeSubscription;

public abstract class ViewModel<V> extends BaseObservable {

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

}
