/*
 * Drives the map address picker with a faked position and geocoder from FakeDevice, reset before
 * every test. A map tap, or a chosen search result, places the single marker, and a reverse lookup
 * fills the address text. The tests wait for that text because the lookup answers asynchronously.
 * Back first hides an open search list and only then finishes the screen with RESULT_OK, returning
 * latitude, longitude and address as string extras. When the screen was opened with a point and
 * nothing new is picked, those values come back unchanged.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.ServerTestBase;
import com.lanvaria.qushixi.map.FakeDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lanvaria.qushixi.map.FakeDevice.address;
import static com.lanvaria.qushixi.map.FakeDevice.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectAddressActivityTest extends ServerTestBase {

    @Before
    public void device() throws Exception {
        FakeDevice.reset();
    }

    /** The extras the internship form sends ("" the first time, then what this screen returned). */
    private static SelectAddressActivity open(String latitude, String longitude, String clickAddress) {
        // Coordinates travel as strings, including empty strings on the first visit.
        return start(SelectAddressActivity.class, new Intent().putExtra("latitude", latitude)
                .putExtra("longitude", longitude).putExtra("clickAddress", clickAddress));
    }

    private static LatLng marker(SelectAddressActivity activity) {
        // Requires exactly one marker on the map, so a new point must replace the old marker, not
        // add a second.
        List<Marker> markers = ((MapView) activity.findViewById(R.id.mv_homer_obtain_address_map)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        return markers.get(0).getPosition();
    }

    private static String result(SelectAddressActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_homer_obtain_address_result)).getText().toString();
    }

    /** Back until the screen closes; the extras it returns. */
    private static Intent back(SelectAddressActivity activity) {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void tapOrSearchPutsTheMarkerAndReturnsThePoint() {
        // A position is set, so the screen knows the city and the missing-city toast must not
        // appear later in this test.
        FakeDevice.fix(at(32.04, 118.78));
        // The geocoder answers with this address and its parts. The tap's result text should be
        // the full address string.
        FakeDevice.geocoder(address("江苏省南京市玄武区珠江路88号", 32.04, 118.78, "江苏省", "南京市", "玄武区", "珠江路", "88号"));
        SelectAddressActivity activity = open("", "", "");
        MapView map = activity.findViewById(R.id.mv_homer_obtain_address_map);
        ListView places = activity.findViewById(R.id.lv_homer_obtain_address_search_result);
        assertEquals(View.GONE, places.getVisibility());

        long now = SystemClock.uptimeMillis();
        // Down and up at the same pixel and time read as a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 30, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
        // Checks that the tap placed exactly one marker before the address lookup has answered.
        marker(activity);
        waitFor(() -> "江苏省南京市玄武区珠江路88号".equals(result(activity)));

        // Two search hits; the second one is picked below.
        FakeDevice.geocoder(address("江苏省南京市雨花台区南京南站", 31.97, 118.80), address("江苏省南京市玄武区南京站", 32.09, 118.79));
        ((SearchView) activity.findViewById(R.id.sv_homer_obtain_address_search)).setQuery("南京站", false);
        // The result list shows as soon as the query is set, before the hits arrive.
        assertEquals(View.VISIBLE, places.getVisibility());
        waitFor(() -> places.getAdapter().getCount() == 2);
        assertEquals("江苏省南京市玄武区南京站", places.getAdapter().getItem(1));
        assertFalse("未获取到所在城市信息，请稍后再试..".equals(ShadowToast.getTextOfLatestToast()));

        // The geocoder is swapped before the pick, so the address shown afterwards comes from a
        // reverse lookup of the picked point, not from the hit's own text.
        FakeDevice.geocoder(address("江苏省南京市玄武区龙蟠路111号", 32.09, 118.79));
        // performItemClick needs a view, so one is built from the adapter for position 1, with id
        // 1.
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        assertEquals(View.GONE, places.getVisibility());
        assertEquals(32.09, marker(activity).latitude, 1e-9);
        assertEquals(118.79, marker(activity).longitude, 1e-9);
        // The camera also moves to the picked point.
        assertEquals(32.09, map.getMap().getCameraPosition().target.latitude, 1e-9);
        waitFor(() -> "江苏省南京市玄武区龙蟠路111号".equals(result(activity)));

        ((SearchView) activity.findViewById(R.id.sv_homer_obtain_address_search)).setQuery("南京", false);
        // With a query in the box, the first back only hides the list (INVISIBLE, not GONE) and
        // keeps the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, places.getVisibility());
        Intent picked = back(activity);
        // The doubles come back formatted as strings: 32.09 returns as "32.09".
        assertEquals("32.09", picked.getStringExtra("latitude"));
        assertEquals("118.79", picked.getStringExtra("longitude"));
        assertEquals("江苏省南京市玄武区龙蟠路111号", picked.getStringExtra("clickAddress"));
    }

    @Test
    public void aPointPassedInIsShownAndReturned() {
        SelectAddressActivity activity = open("32.05", "118.77", "江苏省南京市鼓楼区北京西路2号");
        // A passed-in point shows its address at once, with no lookup to wait for.
        assertEquals("江苏省南京市鼓楼区北京西路2号", result(activity));
        assertEquals(32.05, marker(activity).latitude, 1e-9);
        MapView map = activity.findViewById(R.id.mv_homer_obtain_address_map);
        // The camera reaches the passed-in point later, so the test waits for it.
        waitFor(() -> map.getMap().getCameraPosition().target.longitude == 118.77);

        // no fix: the city is unknown, the search still runs
        ((SearchView) activity.findViewById(R.id.sv_homer_obtain_address_search)).setQuery("南京站", false);
        // No position was set after the reset, so the screen warns that the city is unknown but
        // still shows the result list.
        assertEquals("未获取到所在城市信息，请稍后再试..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_homer_obtain_address_search_result).getVisibility());

        activity.onBackPressed();
        // Nothing new was picked, so the point and address passed in are returned unchanged.
        Intent kept = back(activity);
        assertEquals("32.05", kept.getStringExtra("latitude"));
        assertEquals("118.77", kept.getStringExtra("longitude"));
        assertEquals("江苏省南京市鼓楼区北京西路2号", kept.getStringExtra("clickAddress"));
    }

    @Test
    public void failedLookupsListNothingAndLeaveTheAddressEmpty() {
        SelectAddressActivity activity = open("32.05", "118.77", "江苏省南京市鼓楼区北京西路2号");
        ListView places = activity.findViewById(R.id.lv_homer_obtain_address_search_result);
        SearchView search = activity.findViewById(R.id.sv_homer_obtain_address_search);
        FakeDevice.geocoder(address("江苏省南京市玄武区南京站", 32.09, 118.79));
        search.setQuery("南京站", false);
        waitFor(() -> places.getAdapter().getCount() == 1);
        // the query is erased: Amap answers an empty keyword with an error and no result
        search.setQuery("", false);
        // The list empties instead of keeping the earlier hit.
        waitFor(() -> places.getAdapter().getCount() == 0);

        // a tap where the geocoder finds no address
        FakeDevice.geocoder();
        MapView map = activity.findViewById(R.id.mv_homer_obtain_address_map);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 30, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 30, 0));
        // The address text is cleared instead of keeping the passed-in address.
        waitFor(() -> result(activity).isEmpty());
        // The search list is still open, so this back only hides it.
        activity.onBackPressed();
        Intent picked = back(activity);
        // The returned latitude is the tapped point's, as the marker holds it. The address comes
        // back as an empty string.
        assertEquals(String.valueOf(marker(activity).latitude), picked.getStringExtra("latitude"));
        assertEquals("", picked.getStringExtra("clickAddress"));
    }
}
