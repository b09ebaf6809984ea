package com.fanzhou.bookstore.document;

import com.fanzhou.common.GsonHelper;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * An e-book of the OPDS store.
 */
public class BookInfo implements Serializable {

    private String id;
    private String title;

    /** The book a share link's JSON describes, or null when it is not a book. */
    public static BookInfo getObjectByJson(String json) {
        try {
            // Malformed JSON gives null. A null or empty json also gives null, since Gson reads it
            // as no object.
            return GsonHelper.getInstance().fromJson(json, BookInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }
}
