package com.fanzhou.loader;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** True when the body is JSON whose "result" is 1. */
    public boolean isSuccess() {
        try {
            return rawData != null && new JSONObject(rawData).optInt("result") == 1;
        } catch (JSONException e) {
            return false;
        }
    }
}
