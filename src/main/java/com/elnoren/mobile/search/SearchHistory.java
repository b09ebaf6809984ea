/*
 * A plain holder of one search history row; SearchHistoryManager fills it from the database and
 * writes it back, matching rows by type and key.
 */
package com.elnoren.mobile.search;

/**
 * A keyword searched before: of which search (type), how often and when last.
 */
public class SearchHistory {

    /**
     * Holds the row's _id. SearchHistoryManager.insert sets it and update uses it to find the row,
     * so an entry must come from find() or insert() before it is updated.
     */
    private long id;
    private int type;
    private String key;
    private int count;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
