package com.fanzhou.loader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a server call: status (1 is success), the server's message, the raw answer
 * and the data parsed from it.
 */
public class Result<T> {

    private int status;
    private String message;
    private String rawData;
    private T data;

    public Result() {
    }

    public Result(String rawData) {
        this.rawData = rawData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        // Unchecked: the caller must pass a T, or a ClassCastException comes where getData's value
        // is used.
        this.data = (T) data;
    }

    /** True when the body is JSON whose "result" is 1. */
    public boolean isSuccess() {
        try {
            // Parses rawData again on each call, without regard to the status field. A null body
            // is false.
            return rawData != null && new JSONObject(rawData).optInt("result") == 1;
        } catch (JSONException e) {
            return false;
        }
    }
}
