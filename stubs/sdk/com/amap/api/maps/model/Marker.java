/** Stand-in for the Amap 3D map SDK's Marker: AMap.addMarker 加到地图上的一个标记。 */
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
