package com.fanzhou.loader;

/**
 * The outcome of a server call: status (1 is success), the server's message, the raw answer
 * and the data parsed from it.
 */
public class Result<T> {

    private int status;
    private String message;
    private String rawData;
    private T data;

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
        this.data = (T) data;
    }
}
