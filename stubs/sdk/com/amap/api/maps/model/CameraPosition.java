/** Stand-in for the Amap 3D map SDK's CameraPosition: 相机的中心点和缩放级别。 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
