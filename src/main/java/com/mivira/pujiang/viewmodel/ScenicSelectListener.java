/*
 * Single-method callback that hands a ScenicModel to its implementer.
 */
package com.mivira.pujiang.viewmodel;

import com.mivira.pujiang.model.ScenicModel;

public interface ScenicSelectListener {

    void onSelected(ScenicModel scenic);
}
