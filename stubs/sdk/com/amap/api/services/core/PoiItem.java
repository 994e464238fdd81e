/**
 * Stand-in for the Amap search SDK's PoiItem: 一条 POI 搜索结果。替身由 android.location.Address
 * 得来: 标题为地点名，摘要为地址第一行；Address 没有商圈，getBusinessArea() 为 ""。
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Always empty here, unlike the Amap SDK, which returns the POI's business area.
     */
    public String getBusinessArea() {
        return "";
    }
}
