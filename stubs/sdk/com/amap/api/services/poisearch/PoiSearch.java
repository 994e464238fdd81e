/**
 * Stand-in for the Amap search SDK's PoiSearch: searchPOIAsyn 在后台线程用
 * android.location.Geocoder.getFromLocationName(关键字, 每页条数) 查地点，再在主线程回调
 * onPoiSearched。成功 rCode 为 1000；没有结果时为 1900，结果的列表为空；出错时 (关键字为空也
 * 算参数错误) 为 1900，结果为 null，与高德相同。
 * 类型和城市不参与查询 (高德默认也只把城市当作优先，不作限制)。
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.PlatformGeocoder;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILURE = 1900;

    public static class Query {
        private final String query;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.query = query;
        }

        /**
         * The page size becomes Geocoder's maxResults, so this stub has only one page of at most
         * this many results, while Amap can page through more.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Geocoder geocoder = PlatformGeocoder.get(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (query.query.isEmpty()) {
                        deliver(null);
                    } else if (Build.VERSION.SDK_INT >= 33) {
                        // Android 13 起用回调版本 (Robolectric 的 ShadowGeocoder 也只接管这个版本)
                        geocoder.getFromLocationName(query.query, query.pageSize, new Geocoder.GeocodeListener() {
                            @Override
                            public void onGeocode(List<Address> addresses) {
                                deliver(addresses);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                deliver(null);
                            }
                        });
                    } else {
                        deliver(geocoder.getFromLocationName(query.query, query.pageSize));
                    }
                } catch (Exception e) {
                    deliver(null);
                }
            }
        }).start();
    }

    private void deliver(List<Address> addresses) {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address a : addresses) {
                String line = a.getAddressLine(0) != null ? a.getAddressLine(0) : "";
                String name = a.getFeatureName() != null ? a.getFeatureName() : line;
                // Every result gets an empty poiId here, unlike Amap results, which carry the
                // POI's own id.
                pois.add(new PoiItem("", new LatLonPoint(a.getLatitude(), a.getLongitude()), name, line));
            }
        }
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(addresses != null ? new PoiResult(pois) : null, pois.isEmpty() ? CODE_FAILURE : CODE_SUCCESS);
                }
            }
        });
    }
}
