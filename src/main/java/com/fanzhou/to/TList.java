package com.fanzhou.to;

import java.util.List;

/**
 * The list part of a server answer.
 */
public class TList<T> {

    /**
     * getList and setList share the list; neither copies it.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
