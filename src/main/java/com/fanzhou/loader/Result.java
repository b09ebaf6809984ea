package com.fanzhou.loader;

/**
 * What a server call answered: the body as it came.
 */
public class Result {

    private String rawData;

    public Result(String rawData) {
        this.rawData = rawData;
    }

    public String getRawData() {
        return rawData;
    }
}
