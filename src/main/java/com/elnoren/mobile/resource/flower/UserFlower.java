package com.elnoren.mobile.resource.flower;

/**
 * A user's flower record: whose it is and its counts.
 */
public class UserFlower {

    private String uid;
    /**
     * The whole counts object, not a single number.
     */
    private UserFlowerData count;

    public UserFlower(String uid, UserFlowerData count) {
        this.uid = uid;
        this.count = count;
    }

    public String getUid() {
        return uid;
    }

    public UserFlowerData getCount() {
        return count;
    }
}
