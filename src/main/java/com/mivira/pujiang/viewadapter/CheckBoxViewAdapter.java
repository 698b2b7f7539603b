/*
 * Data binding adapter that sets a CheckBox's checked state from a stored boolean. The value is
 * looked up by the checkName and checkKey attributes, and checkState is the fallback.
 */
package com.mivira.pujiang.viewadapter;

import android.databinding.BindingAdapter;
import android.widget.CheckBox;

import com.mivira.pujiang.util.SharedPreferencesManager;

public class CheckBoxViewAdapter {

    @BindingAdapter(value = {"checkName", "checkKey", "checkState"})
    public static void setCheckState(CheckBox checkBox, String name, String key, boolean defValue) {
        checkBox.setChecked(SharedPreferencesManager.getBoolean(checkBox.getContext(), name, key, defValue));
    }
}
