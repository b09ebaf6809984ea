package com.fanzhou.to;

import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * A page of resources from the server: result 1 is success, data the page, errorMsg why not.
 */
public class ResDataList {

    /**
     * Gson fills these; a field missing from the JSON stays 0 or null.
     */
    private int result;
    private String errorMsg;
    private Page data;

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Page getData() {
        return data;
    }

    public static class Page {
        private int pageCount;
        private long lastRequestTime;
        private List<Resource> list;

        public int getPageCount() {
            return pageCount;
        }

        public long getLastRequestTime() {
            return lastRequestTime;
        }

        /**
         * Null when the page JSON has no list.
         */
        public List<Resource> getList() {
            return list;
        }
    }
}
