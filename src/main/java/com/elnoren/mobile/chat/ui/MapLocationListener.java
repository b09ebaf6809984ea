/*
 * Receives location fixes and draws each one as the user's location on the activity's Baidu map,
 * using the fix's radius as accuracy and a fixed direction of 0. Fixes are never ignored. A fix
 * that arrives after the activity is finishing is dropped, and point-of-interest callbacks do
 * nothing.
 */
package com.elnoren.mobile.chat.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.elnoren.mobile.sign.util.location.LocationCallback;
import com.fanzhou.util.ActivityUtils;

class MapLocationListener implements LocationCallback {

    final ShowLocationMapActivity activity;

    MapLocationListener(ShowLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isLocationIgnored() {
        return false;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        MyLocationData data = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(0).latitude
                (bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
        activity.baiduMap.setMyLocationData(data);
    }

    @Override
    public void onReceivePoi(BDLocation bdLocation) {
    }
}
