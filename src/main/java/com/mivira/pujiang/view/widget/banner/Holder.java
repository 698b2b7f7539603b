/*
 * Contract for a page view: one method builds the View, the other fills it with one data item for
 * a position.
 */
package com.mivira.pujiang.view.widget.banner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 更新UI
     */
    void updateUI(Context context, int position, T data);
}
