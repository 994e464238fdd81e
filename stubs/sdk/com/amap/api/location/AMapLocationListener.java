/** Stand-in for the Amap location SDK's AMapLocationListener: 定位结果回调，在主线程调用。 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
