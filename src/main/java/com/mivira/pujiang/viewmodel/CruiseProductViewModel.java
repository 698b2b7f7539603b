/*
 * View model with its title hidden, whose only behaviour is to pass each refresh to an optional
 * OnMessageCallback as the success message "refresh".
 */
package com.mivira.pujiang.viewmodel;

public class CruiseProductViewModel extends TitleViewModel {

    OnMessageCallback onMessageCallback;

    public void setOnMessageCallback(OnMessageCallback onMessageCallback) {
        this.onMessageCallback = onMessageCallback;
    }

    public CruiseProductViewModel() {
        isTitleVisible.set(false);
        onInit();
    }

    public void onInit() {

    }

    @Override
    public void onRefresh() {
        // Without a callback, a refresh does nothing.
        if(onMessageCallback != null) onMessageCallback.onSuccess("refresh");
    }
}
