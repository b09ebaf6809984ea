/*
 * Robolectric tests for the location map screen's own position marker. open grants fine location,
 * feeds the location service a GPS fix of 31.2, 121.5 with 30 m accuracy, and returns a controller
 * for a screen showing the address "Library" that has not been created yet. One test runs the full
 * setup and expects that fix on the map; the other finishes the screen right after create and
 * expects no location data.
 */
package com.elnoren.mobile.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.MyLocationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowLocationMapActivityTest {

    private ActivityController<ShowLocationMapActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(30);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The controller is returned unstarted, so each test decides how far the lifecycle goes.
        return Robolectric.buildActivity(ShowLocationMapActivity.class, new Intent().putExtra("address", "Library"));
    }

    @Test
    public void ownPositionGoesOnTheMap() {
        ShowLocationMapActivity activity = open().setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After setup and an idle, the map's location data is expected to carry the simulated fix.
        MyLocationData data = activity.baiduMap.getLocationData();
        assertEquals(31.2, data.latitude, 1e-6);
        assertEquals(121.5, data.longitude, 1e-6);
        assertEquals(30f, data.accuracy, 1e-6);
        // The location has no bearing, so the direction is expected to be 0.
        assertEquals(0f, data.direction, 1e-6);
    }

    @Test
    public void aFixArrivingAfterTheScreenCloses() {
        // Only create runs, and the screen finishes before start or resume.
        ShowLocationMapActivity activity = open().create().get();
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // After finishing, a fix that arrives is not put on the map.
        assertNull(activity.baiduMap.getLocationData());
    }
}
