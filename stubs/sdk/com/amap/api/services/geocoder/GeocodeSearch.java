/**
 * Stand-in for the Amap search SDK's GeocodeSearch: getFromLocationAsyn 在后台线程调用
 * android.location.Geocoder.getFromLocation，再在主线程回调 onRegeocodeSearched。
 * 成功 rCode 为 1000；出错或查不到时为 1900，结果为 null (高德出错时也只给错误码和 null)。
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.PlatformGeocoder;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class GeocodeSearch {
    static final int CODE_SUCCESS = 1000;
    static final int CODE_FAILURE = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Geocoder geocoder = PlatformGeocoder.get(context);
        final OnGeocodeSearchListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String formatAddress = null;
                try {
                    LatLonPoint point = query.getPoint();
                    // A device without a Geocoder backend throws or returns nothing here, so the
                    // listener gets 1900 and null even where Amap's own service would answer.
                    List<Address> found = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        formatAddress = found.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    formatAddress = null;
                }
                final int rCode = formatAddress != null ? CODE_SUCCESS : CODE_FAILURE;
                final RegeocodeResult result = formatAddress != null
                        ? new RegeocodeResult(query, new RegeocodeAddress(formatAddress)) : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
