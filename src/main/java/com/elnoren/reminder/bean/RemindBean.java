package com.elnoren.reminder.bean;

/**
 * A reminder: when it was made (its key for later updates) and when it rings. Id 0 until saved.
 */
public class RemindBean {

    /**
     * Stays 0 until RemindUtil.createReminds gives it an id. Saved ids start at 1.
     */
    private long id;
    /**
     * RemindUtil.updateRemind finds a saved reminder by this value.
     */
    private long creatTime;
    private long remindTime;

    public RemindBean(long creatTime, long remindTime) {
        this.creatTime = creatTime;
        this.remindTime = remindTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public long getRemindTime() {
        return remindTime;
    }
}
