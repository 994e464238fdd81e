/**
 * Stand-in for the Amap 3D map SDK's MapView: 普通的 View，不加载地图。点击 (ACTION_UP) 按相机
 * 中心做线性换算 (每像素 0.0001 度，向右经度增加、向下纬度减少) 交给 AMap 的点击监听器；
 * onDraw 只画底色和每个标记的圆点。
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    /** 每像素对应的经纬度 (度) */
    public static final double DEGREES_PER_PIXEL = 0.0001;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, whereas the real MapView needs onCreate to build the
     * map and onDestroy to release it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no drag or pinch handling. The camera's zoom is ignored, so 0.0001 degrees per
        // pixel holds at every level (a tap 100 px right of centre adds 0.01 to longitude). On the
        // real map, scale changes with zoom.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            LatLng center = map.getCameraPosition().target;
            map.onClick(new LatLng(center.latitude - (event.getY() - getHeight() / 2f) * DEGREES_PER_PIXEL,
                    center.longitude + (event.getX() - getWidth() / 2f) * DEGREES_PER_PIXEL));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setColor(Color.RED);
        LatLng center = map.getCameraPosition().target;
        for (Marker marker : map.getMapScreenMarkers()) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float x = (float) (getWidth() / 2f + (p.longitude - center.longitude) / DEGREES_PER_PIXEL);
            float y = (float) (getHeight() / 2f - (p.latitude - center.latitude) / DEGREES_PER_PIXEL);
            canvas.drawCircle(x, y, 12, paint);
        }
    }
}
