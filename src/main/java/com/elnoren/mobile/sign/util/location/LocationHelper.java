/*
 * Registers itself as the listener of a location client it creates and forwards each fix to the
 * callback while the callback's isLocationIgnored() is false. start() and stop() only start and
 * stop the client.
 */
package com.elnoren.mobile.sign.util.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Runs the location client and hands each fix to the callback unless it ignores fixes.
 */
public class LocationHelper implements BDLocationListener {

    private final LocationClient client;
    private final LocationCallback callback;

    public LocationHelper(Context context, LocationCallback callback) {
        this.callback = callback;
        client = new LocationClient(context);
        client.registerLocationListener(this);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // This is asked on every fix, so the callback can pause delivery without the client being
        // stopped.
        if (!callback.isLocationIgnored()) {
            callback.onReceiveLocation(location);
        }
    }
}
