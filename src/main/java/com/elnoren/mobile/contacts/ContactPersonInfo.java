package com.elnoren.mobile.contacts;

import android.content.Context;

import java.io.Serializable;

/**
 * A person of the address book.
 */
public class ContactPersonInfo implements Serializable {

    private String uid;
    private String name;

    public ContactPersonInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /** The name shown in chats: the name, or the uid when there is none. */
    public String getShowName(Context context) {
        return name == null || name.isEmpty() ? uid : name;
    }
}
