/*
 * Stand-in for the Baidu map SDK's BaiduMap, a map service: it holds the own-position data and
 * has its view show it as text (no map tiles).
 */
package com.baidu.mapapi.map;

public class BaiduMap {

    private final MapView view;
    private MyLocationData locationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Ignored: the data shows even when disabled, unlike BaiduMap.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.setText("(" + data.latitude + ", " + data.longitude + ") ±" + data.accuracy + "m");
    }

    public MyLocationData getLocationData() {
        return locationData;
    }
}
