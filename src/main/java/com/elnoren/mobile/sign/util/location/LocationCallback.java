package com.elnoren.mobile.sign.util.location;

import com.baidu.location.BDLocation;

/**
 * Receives position fixes from LocationHelper; an ignored callback gets none.
 */
public interface LocationCallback {

    boolean isLocationIgnored();

    void onReceiveLocation(BDLocation location);

    /**
     * LocationHelper never calls this, since it forwards only onReceiveLocation.
     */
    void onReceivePoi(BDLocation location);
}
