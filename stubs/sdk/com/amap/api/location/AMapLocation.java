/**
 * Stand-in for the Amap location SDK's AMapLocation: 一次定位结果。错误码 0 表示有定位，
 * 地址各段取自 android.location.Geocoder，取不到时为 ""。
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** 缺少定位权限 */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** 没有可用的定位 */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    /** 模拟位置被拒绝 */
    public static final int ERROR_CODE_FAILURE_SIMULATION_LOCATION = 15;

    int errorCode = 0;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }
}
