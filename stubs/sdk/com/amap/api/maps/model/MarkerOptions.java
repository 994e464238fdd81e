/** Stand-in for the Amap 3D map SDK's MarkerOptions: 只保存标记的位置。 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
