/*
 * Binding adapter that formats a navigation model into one debug string on a TextView. It maps the
 * two direction codes to labels and fills the showNavigate format resource.
 */
package com.mivira.pujiang.viewadapter;

import android.databinding.BindingAdapter;
import android.widget.TextView;

import com.mivira.pujiang.R;
import com.mivira.pujiang.model.TestNavModel;

public class SimpleTextViewAdapter {

    @BindingAdapter("navigation")
    public static void setNavigateInfo(TextView textView, TestNavModel navModel) {
        if (navModel == null) return;
        String last = null;
        String cur = null;
        // Direction code 0 shows the literal "0", 1 shows 浦东, and any other value shows 浦西; the
        // same mapping is used for the current direction.
        if (navModel.getLastDirection() == 0) last = "0";
        else if (navModel.getLastDirection() == 1) last = "浦东";
        else last = "浦西";
        if (navModel.getDirection() == 0) cur = "0";
        else if (navModel.getDirection() == 1) cur = "浦东";
        else cur = "浦西";
        // The ten arguments fill the format in this order. The scenic name is empty when there is
        // no scenic, and the error message appears only when the request did not succeed.
        String str = textView.getContext().getString(R.string.showNavigate,
                "" + navModel.getRequestLat(),
                "" + navModel.getRequestLon(),
                "" + navModel.getAccuracy(),
                last,
                cur,
                "" + navModel.getShadowLat(),
                "" + navModel.getShadowLon(),
                navModel.hasScenic() ? navModel.getScenic().getName() : "",
                navModel.success() ? "" : navModel.getErrorMessage(),
                "" + navModel.getSpeed());
        textView.setText(str);
    }
}
