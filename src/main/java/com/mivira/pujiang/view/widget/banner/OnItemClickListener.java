/*
 * Callback that receives the position of a clicked item.
 */
package com.mivira.pujiang.view.widget.banner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
