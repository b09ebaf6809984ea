/*
 * Receives loaded flower data for a profile fragment. If the fragment is still attached and the
 * list is not empty, it updates the count from the first entry and refreshes the flower view.
 * Errors are ignored.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.resource.flower.FlowerCounter;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.util.List;

class FlowerLoadListener implements FlowerCounter.UserFlowerListener {
	final ProfileFragment fragment;

	FlowerLoadListener(ProfileFragment f) {
		this.fragment = f;
	}

	@Override
	public void onLoaded(List<UserFlower> flowers) {
		if(!fragment.isAdded()){
			return;
		}
		if (flowers == null || flowers.isEmpty()) {
			return;
		}

		// Only the first entry is used. updateFlowerCount receives its count even when that count
		// is null, but userFlower is replaced only when the count is not null.
		UserFlowerData data = flowers.get(0).getCount();
		ProfileFragment.updateFlowerCount(fragment, data);
		if (data != null) {
			fragment.userFlower = flowers.get(0);
		}

		fragment.refreshFlowerView();
	}

	@Override
	public void onError(String e) {
	}
}
