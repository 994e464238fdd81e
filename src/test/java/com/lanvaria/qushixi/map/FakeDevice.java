/*
 * Sets up the location side of the Robolectric device for a test. reset grants both location
 * permissions and clears AmapLocation's static client through reflection, so the next client is
 * built from this test's application. fix and at give the shadow LocationManager a GPS last-known
 * location, and geocoder and address stub the shadow geocoder's replies. RealSleepClock is a
 * SystemClock shadow: a worker thread really sleeps, while the main thread's sleep only advances
 * the paused clock.
 */
package com.lanvaria.qushixi.map;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.PlatformGeocoder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** The device's location parts for a test, from Robolectric's shadows. */
public final class FakeDevice {

    private FakeDevice() {
    }

    /** A new device: location permissions granted, no fix, no location client of an earlier test. */
    public static void reset() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        dropLocationClient();
    }

    /**
     * AmapLocation keeps one location client per process, built from the first context; every
     * Robolectric test has a new application, so the client of an earlier test is dropped.
     */
    public static void dropLocationClient() throws Exception {
        // The field is found by name, so renaming AmapLocation's static "instance" makes this
        // throw NoSuchFieldException; the null receiver is allowed because the field is static.
        java.lang.reflect.Field instance = AmapLocation.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The last fix of the GPS provider (null: none). */
    public static void fix(Location location) {
        // Passing null clears the GPS last-known location, which stands for "no fix".
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static Location at(double latitude, double longitude) {
        // The fix is stamped with the current wall-clock time rather than zero, so it reads as a
        // recent fix.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** What the geocoder answers, by location and by name. */
    public static void geocoder(Address... answers) {
        // Only the by-location answers are set; each call replaces the whole list, and a call with
        // no arguments makes the geocoder answer an empty list.
        shadowOf(PlatformGeocoder.get(app())).setFromLocation(Arrays.asList(answers));
    }

    /** An address: its first line, point, and province, city, district, street, number. */
    public static Address address(String line, double latitude, double longitude, String... parts) {
        // Both the first address line and the feature name are the given line.
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setFeatureName(line);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        // The five parts are applied only when exactly five are passed, in the order province,
        // city, district, street, number. Any other count leaves them all unset: address("x", 1,
        // 2, "江苏省") sets none.
        if (parts.length == 5) {
            a.setAdminArea(parts[0]);
            a.setLocality(parts[1]);
            a.setSubLocality(parts[2]);
            a.setThoroughfare(parts[3]);
            a.setSubThoroughfare(parts[4]);
        }
        return a;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** SystemClock.sleep off the main thread waits for real, as on a device (the punch clock's thread). */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main thread a real sleep would block the paused looper the test drives, so
            // the shadow clock is advanced by the same amount instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // An interrupt ends the sleep early, and the thread's interrupt flag is restored
                // so its own loop can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
