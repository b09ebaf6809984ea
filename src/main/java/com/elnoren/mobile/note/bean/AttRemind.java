package com.elnoren.mobile.note.bean;

import com.elnoren.reminder.bean.RemindBean;

/**
 * A reminder attached to a note or notice: its saved id (0 while only the bean to save exists)
 * and when it was made.
 */
public class AttRemind {

    private long remindId;
    /**
     * Transient: serializers that honor it, Gson by default, write only remindId and creatTime.
     */
    private transient RemindBean remindBean;
    private String creatTime;

    public AttRemind(RemindBean remindBean) {
        this.remindBean = remindBean;
        // The time is copied as text here; a later setRemindBean does not change it.
        this.creatTime = String.valueOf(remindBean.getCreatTime());
    }

    public long getRemindId() {
        return remindId;
    }

    public void setRemindId(long remindId) {
        this.remindId = remindId;
    }

    public RemindBean getRemindBean() {
        return remindBean;
    }

    public void setRemindBean(RemindBean remindBean) {
        this.remindBean = remindBean;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
