package com.elnoren.mobile.main.ui;

import android.content.Intent;

/**
 * A screen start kept for later: the intent, its animations and its request code.
 */
public class ActivityTransition {

    private final Intent intent;
    private final int enterAnim;
    private final int exitAnim;
    /**
     * Integer.MIN_VALUE stands for "no request code", so that one value can't serve as a real
     * code.
     */
    private int requestCode = Integer.MIN_VALUE;

    public ActivityTransition(Intent intent, int enterAnim, int exitAnim) {
        this.intent = intent;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Integer.MIN_VALUE when no request code was set. */
    public int getRequestCode() {
        return requestCode;
    }
}
