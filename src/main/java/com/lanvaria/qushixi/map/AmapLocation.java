/*
 * Wraps the AMap location client in a lazily built singleton that reports through one shared
 * ObtainCurrentAddressListener. getInstance must run first: it saves the application context and
 * the listener in static fields, and its first call builds the client. Both locating methods
 * install a fresh callback, start the shared client, and forward an address, a city name, or null
 * on failure to the listener registered last. isGpsOpen checks the platform providers separately.
 */
package com.lanvaria.qushixi.map;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanvaria.qushixi.listener.ObtainCurrentAddressListener;

/**
 * 高德地图
 */

public class AmapLocation {

    private static AmapLocation instance;
    private static final String TAG = "location";
    private static Context mContext;
    private AMapLocationClient aMapLocationClient;
    /**
     * Overwritten by every getInstance call, so a pending fix is delivered to whichever listener
     * was registered most recently.
     */
    private static ObtainCurrentAddressListener mObtainCurrentAddressListener;
    private StringBuilder sbCurrentAddress;
    /**
     * Reads the static mContext, so getInstance must assign it before construction.
     */
    private AmapLocation(){
        aMapLocationClient = new AMapLocationClient(mContext);
    }

    /**
     * Each call replaces the shared listener, even when the instance exists; the client itself is
     * built once. The shared context and the client hold the application context, not the caller.
     */
    public static AmapLocation getInstance(Context context,ObtainCurrentAddressListener OnObtainCurrentAddressListener) {
        mContext = context.getApplicationContext();
        mObtainCurrentAddressListener = OnObtainCurrentAddressListener;
        if (instance == null) {
            instance = new AmapLocation();
        }
        return instance;
    }

    /**
     * 获取当前定位地址
     */
    public void obtainCurrentAddress(boolean isPunchOnce){
        // When isPunchOnce is false no option is set, so the client keeps the option it was last
        // given, such as a one-shot option left by obtainCurrentCity.
        if (isPunchOnce){
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            // Rejects mock locations and stops the client after a single fix.
            aMapLocationClientOption.setMockEnable(false);
            aMapLocationClientOption.setOnceLocation(true);
            aMapLocationClient.setLocationOption(aMapLocationClientOption);
        }
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                sbCurrentAddress = new StringBuilder();
                // A null fix gets the toast and a null result, returning before getErrorCode could
                // be called on null.
                if (aMapLocation == null){
                    Toast.makeText(mContext,"定位失败,请检查GPS或网络是否打开",Toast.LENGTH_SHORT).show();
                    mObtainCurrentAddressListener.obtainCurrentAddress(null);
                    return;
                }
                // Error code zero means success; any other code also yields the toast and a null
                // result.
                if (aMapLocation.getErrorCode() != 0){
                    Toast.makeText(mContext,"定位失败,请检查GPS或网络是否打开",Toast.LENGTH_SHORT).show();
                    mObtainCurrentAddressListener.obtainCurrentAddress(null);
                }else {
                    // Parts are joined without separators: province A, city B, district C, street
                    // D and number 5 give ABCD5; a null part appends the text null.
                    sbCurrentAddress.append(aMapLocation.getProvince()).append(aMapLocation.getCity())
                            .append(aMapLocation.getDistrict()).append(aMapLocation.getStreet())
                            .append(aMapLocation.getStreetNum());
                    mObtainCurrentAddressListener.obtainCurrentAddress(sbCurrentAddress.toString());
                }
            }
        });
        // Results arrive asynchronously through the callback above, not as a return value.
        aMapLocationClient.startLocation();
    }

    /**
     * 获取当前城市
     */
    public void obtainCurrentCity(){
        // Unlike obtainCurrentAddress, this always sets one-shot, mock-free options first, and
        // they stay on the shared client afterwards.
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setMockEnable(false);
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation == null){
                    Toast.makeText(mContext,"定位失败,请检查GPS是否打开",Toast.LENGTH_SHORT).show();
                    mObtainCurrentAddressListener.obtainCurrentAddress(null);
                    return;
                }
                if (aMapLocation.getErrorCode() != 0){
                    Toast.makeText(mContext,"定位失败,请检查GPS是否打开",Toast.LENGTH_SHORT).show();
                    mObtainCurrentAddressListener.obtainCurrentAddress(null);
                }else {
                    mObtainCurrentAddressListener.obtainCurrentAddress(aMapLocation.getCity());
                }
            }
        });
        aMapLocationClient.startLocation();
    }

    /**
     * 是否定位打开
     */
    public static final boolean isGpsOpen(final Context context) {
        // True if either the GPS or the network provider is enabled; GPS off with network on still
        // returns true.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gpsProviderOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean networkProviderOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsProviderOpen || networkProviderOpen) {
            return true;
        }
        return false;
    }
}
