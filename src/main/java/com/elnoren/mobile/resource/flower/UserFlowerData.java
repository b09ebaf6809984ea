package com.elnoren.mobile.resource.flower;

/**
 * The counts of a user's flower record.
 */
public class UserFlowerData {

    private int flowerCount;

    public UserFlowerData(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }
}
