/*
 * Receives the user's flower statistics from FlowerCounter and hands them to PersonCenterFragment
 * for display.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.FlowerCounter;
import com.fanzhou.util.StringUtil;

import java.util.List;

class FlowerDataCallback implements FlowerCounter.UserFlowerListener {

    final PersonCenterFragment owner;

    FlowerDataCallback(PersonCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<UserFlower> dataList) {
        // Only the first entry's count is shown. Null or empty lists leave the header unchanged,
        // and the name layout is rechecked after the stats change.
        if (dataList != null && !dataList.isEmpty()) {
            owner.showFlowerCount(dataList.get(0).getCount());
            owner.adjustNameLayout();
        }
    }

    @Override
    public void onError(String error) {
        if (!StringUtil.isEmpty(error)) {
        }
    }
}
