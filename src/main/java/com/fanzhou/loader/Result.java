package com.fanzhou.loader;

/**
 * The outcome of a load: the raw answer, its parsed status and message, and the parsed data.
 */
public class Result {

    private String rawData;
    private int status;
    private String message;
    private Object data;

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
