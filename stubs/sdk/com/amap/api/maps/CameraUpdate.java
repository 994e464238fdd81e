/** Stand-in for the Amap 3D map SDK's CameraUpdate: 相机要移到的中心点和缩放级别。 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
