// Stand-in for the Baidu Map SDK's MapView (not served by any registry): a ViewGroup that draws a plain
// water-blue map with each marker's icon (or a dot) and the my-location icon, placed linearly from the
// map status, and lays out the windows added with MapViewLayoutParams at their map positions. The first
// time it gets a size, the map counts as loaded and the map-loaded callback runs.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLoaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFA8D4F0);
    }

    public BaiduMap getMap() { return mMap; }

    // The stand-in has no renderer to pause or free, and draws no scale, zoom controls or logo.
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void showScaleControl(boolean show) {}
    public void showZoomControls(boolean show) {}
    public void setLogoPosition(LogoPosition position) {}

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        measureChildren(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight(), x = 0, y = 0;
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams lp = (MapViewLayoutParams) child.getLayoutParams();
                Point p = mMap.toScreen(lp.position);
                x = p.x - (lp.alignX == 4 ? w / 2 : 0);
                y = p.y + lp.yOffset - (lp.alignY == 32 ? h : 0);
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mLoaded && w > 0 && h > 0) {
            mLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mMap.performMapLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Marker m : mMap.mMarkers) {
            drawIcon(canvas, m.options.icon, m.options.position, m.options.anchorX, m.options.anchorY, Color.RED);
        }
        MyLocationData d = mMap.getLocationData();
        MyLocationConfiguration c = mMap.getLocationConfigeration();
        if (mMap.isMyLocationEnabled() && d != null) {
            drawIcon(canvas, c == null ? null : c.customMarker, new LatLng(d.latitude, d.longitude), 0.5f, 0.5f, Color.BLUE);
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, LatLng position, float ax, float ay, int color) {
        Point p = mMap.toScreen(position);
        Bitmap bitmap = icon == null ? null : icon.bitmap(getResources());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - ax * bitmap.getWidth(), p.y - ay * bitmap.getHeight(), null);
        } else {
            mPaint.setColor(color);
            canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, mPaint);
        }
    }
}
