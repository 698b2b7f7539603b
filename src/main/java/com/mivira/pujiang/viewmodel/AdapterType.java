package com.mivira.pujiang.viewmodel;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Row kinds of the adapter view models; the adapters pick their holders by these values.
 */
@IntDef({AdapterType.DEFAULT, AdapterType.BANNER, AdapterType.LINE, AdapterType.SCENIC,
        AdapterType.HEADER, AdapterType.SCENIC_DETAIL})
@Retention(RetentionPolicy.SOURCE)
public @interface AdapterType {
    int DEFAULT = 0;
    int BANNER = 1;
    int LINE = 2;
    int SCENIC = 3;
    int HEADER = 4;
    int SCENIC_DETAIL = 7;
}
