/**
 * Stand-in for the Amap 3D map SDK's AMap: MapView 的地图对象，保存标记、相机、定位样式和点击
 * 监听器，不做渲染。moveCamera 可以在后台线程调用。
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // 默认相机: 北京，缩放级别 10
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnMapClickListener onMapClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        synchronized (markers) {
            markers.add(marker);
        }
        mapView.postInvalidate();
        return marker;
    }

    /** 清除地图上的全部标记。 */
    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        mapView.postInvalidate();
    }

    /**
     * Returns every added marker whatever the camera shows, while the real AMap returns only the
     * markers inside the current screen.
     */
    public List<Marker> getMapScreenMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        mapView.postInvalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is stored, so no location dot ever appears, unlike the real AMap, which
        // then starts drawing the user's position.
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** MapView 把一次点击换算成经纬度后交到这里。 */
    void onClick(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }
}
