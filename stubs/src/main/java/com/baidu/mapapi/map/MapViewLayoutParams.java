// Stand-in for the Baidu Map SDK's MapViewLayoutParams (not served by any registry): places a child view of
// MapView at a map position; align x 4 centres it there (else its left edge), align y 32 puts its bottom
// there (else its top), then yOffset pixels down.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode { mapMode }

    final ELayoutMode layoutMode;
    final LatLng position;
    final int alignX, alignY, yOffset;

    private MapViewLayoutParams(Builder b) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        layoutMode = b.mLayoutMode;
        position = b.mPosition;
        alignX = b.mAlignX;
        alignY = b.mAlignY;
        yOffset = b.mYOffset;
    }

    public static final class Builder {
        private ELayoutMode mLayoutMode;
        private LatLng mPosition;
        private int mAlignX, mAlignY, mYOffset;

        public Builder layoutMode(ELayoutMode mode) { mLayoutMode = mode; return this; }
        public Builder position(LatLng position) { mPosition = position; return this; }
        public Builder yOffset(int yOffset) { mYOffset = yOffset; return this; }
        public MapViewLayoutParams build() { return new MapViewLayoutParams(this); }

        public Builder align(int alignX, int alignY) {
            mAlignX = alignX;
            mAlignY = alignY;
            return this;
        }
    }
}
