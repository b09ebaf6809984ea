package com.fanzhou.to;

/**
 * A server answer carrying a list: result 1 is success, data.list the items, errorMsg why not.
 */
public class TDataList<T> {

    private int result;
    private String errorMsg;
    /**
     * Null when the answer has no data, so check it before reading the list.
     */
    private TList<T> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TList<T> getData() {
        return data;
    }

    public void setData(TList<T> data) {
        this.data = data;
    }
}
