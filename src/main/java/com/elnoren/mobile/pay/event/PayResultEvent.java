package com.elnoren.mobile.pay.event;

/**
 * The outcome of a WeChat payment, posted on EventBus by the WeChat pay callback screen.
 */
public class PayResultEvent {

    /**
     * Fixed at construction, so a posted event cannot change.
     */
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
