package com.fanzhou.to;

/**
 * A server answer with its result flag, error message and data.
 */
public class TData<T> {

    /**
     * Gson fills these; a missing result stays 0, which reads as failure.
     */
    private int result;
    private String errorMsg;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
