/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 gives (int) 5.0 = 5.
 */
package com.mivira.pujiang.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
