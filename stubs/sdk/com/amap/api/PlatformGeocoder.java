/**
 * Stand-in helper (not part of the Amap SDKs): the one android.location.Geocoder that the Amap
 * stand-ins share (定位、逆地理编码、POI 搜索), made once per application context with
 * Locale.CHINA. ShadowGeocoder keeps its answers per instance, so a Robolectric test sets them
 * on PlatformGeocoder.get(context).
 */
package com.amap.api;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public final class PlatformGeocoder {
    private static Context owner;
    private static Geocoder geocoder;

    private PlatformGeocoder() {
    }

    public static synchronized Geocoder get(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || owner != app) {
            owner = app;
            geocoder = new Geocoder(app, Locale.CHINA);
        }
        return geocoder;
    }
}
