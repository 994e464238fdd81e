/** Stand-in for the Amap 3D map SDK's MyLocationStyle: 只保存定位蓝点的类型，不画定位层。 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
