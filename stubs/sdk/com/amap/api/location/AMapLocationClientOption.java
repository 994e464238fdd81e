/** Stand-in for the Amap location SDK's AMapLocationClientOption: 只保留代码设置的两个选项。 */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean mockEnable = true;
    boolean onceLocation = false;

    /** false: 拒绝模拟位置 (Location.isFromMockProvider)。 */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    /** 替身每次 startLocation 只回答一次，连续定位也一样。 */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
