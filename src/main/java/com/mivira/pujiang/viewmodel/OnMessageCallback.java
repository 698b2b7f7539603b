/*
 * Callback that view models use to report a success or error message as a string.
 */
package com.mivira.pujiang.viewmodel;

public interface OnMessageCallback {
    void onSuccess(String msg);
    void onError(String error);
}
