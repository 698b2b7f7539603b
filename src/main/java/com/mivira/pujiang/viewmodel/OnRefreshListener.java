/*
 * Single-method callback that asks its implementer to refresh.
 */
package com.mivira.pujiang.viewmodel;

public interface OnRefreshListener {
    void onRefresh();
}
