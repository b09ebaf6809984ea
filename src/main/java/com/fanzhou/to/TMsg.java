package com.fanzhou.to;

/**
 * A server answer carrying one value: result 1 is success, msg the value, errorMsg why not.
 */
public class TMsg<T> {

    private int result;
    /**
     * RequestTask and TMsgLoadTask build the type, so Gson reads msg as their class.
     */
    private T msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
