package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.elnoren.mobile.sign.util.location.LocationHelper;
import com.elnoren.mobile.yanchengshi.R;

/**
 * The map of a location message: its "address" as the title, and the user's own position from
 * the location service on the map.
 */
public class ShowLocationMapActivity extends Activity {

    BaiduMap baiduMap;
    private MapView mapView;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location_map);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("address"));
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        // Lets the map draw the user's own position once one is set on it.
        baiduMap.setMyLocationEnabled(true);
        // Location updates start at once and last until onDestroy.
        locationHelper = new LocationHelper(this, new MapLocationListener(this));
        locationHelper.start();
    }

    @Override
    protected void onDestroy() {
        // Location stops before the map view is destroyed, so no late update reaches a destroyed
        // map.
        locationHelper.stop();
        mapView.onDestroy();
        super.onDestroy();
    }
}
