// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served by any registry): an icon kept as a
// drawable resource id (decoded when first drawn) or as a Bitmap.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int mResourceId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() { return mBitmap; }

    // Stand-in helper: the resource id given to fromResource (0 for other icons).
    public int getResourceId() { return mResourceId; }

    // As on a device, a missing image gives null (the map then draws a dot).
    Bitmap bitmap(Resources res) {
        try {
            if (mBitmap == null && mResourceId != 0) mBitmap = BitmapFactory.decodeResource(res, mResourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return mBitmap;
    }
}
