/**
 * Stand-in for the Amap location SDK's AMapLocationClient: startLocation 取 Android
 * LocationManager 的最后一次定位 (GPS、网络、被动依次)，用 android.location.Geocoder 填写
 * 省、市、区、街道、门牌，再在主线程回调监听器。每次 startLocation 只回答一次。
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.PlatformGeocoder;

import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Answers once per call from the last known fix and reads only mockEnable from the option; the
     * real client takes fresh fixes and keeps reporting until stopped unless set to locate once.
     */
    public void startLocation() {
        final AMapLocation result = locate();
        final AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onLocationChanged(result);
            }
        });
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        boolean denied = false;
        for (String provider : PROVIDERS) {
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                denied |= e instanceof SecurityException;
            }
            if (fix != null) {
                break;
            }
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation("");
            failed.errorCode = denied ? AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION
                    : AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES;
            failed.errorInfo = denied ? "缺少定位权限" : "定位失败，没有可用的位置";
            return failed;
        }
        AMapLocation location = new AMapLocation(fix);
        if (!option.mockEnable && fix.isFromMockProvider()) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION;
            location.errorInfo = "模拟位置被拒绝";
            return location;
        }
        // Addresses come from android.location.Geocoder, not Amap's service.
        try {
            List<Address> found = PlatformGeocoder.get(context)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                location.province = text(a.getAdminArea());
                location.city = text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                location.district = text(a.getSubLocality());
                location.street = text(a.getThoroughfare());
                location.streetNum = text(a.getSubThoroughfare());
                location.address = text(a.getAddressLine(0));
            }
        } catch (Exception e) {
            // 逆地理编码失败时地址各段留空，定位本身仍算成功
        }
        return location;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
