/*
 * Reads a server answer's status and message into a Result, then, on success, its data object
 * through the shared Gson.
 */
package com.fanzhou.loader;

import android.content.Context;

import com.fanzhou.common.GsonHelper;

import org.json.JSONObject;

/**
 * Reads the server's {"result":1,"msg":"..","data":..} answers into a Result.
 */
public class DataParser {

    public static void parseResultStatus(Context context, Result result) {
        try {
            JSONObject json = new JSONObject(result.getRawData());
            result.setStatus(json.optInt("result"));
            // The message falls back to "errorMsg", and to null when neither key is present.
            String msg = json.optString("msg", json.optString("errorMsg", null));
            result.setMessage(msg);
        } catch (Exception e) {
            // Raw data that is null or not JSON gives status 0.
            result.setStatus(0);
        }
    }

    /** Parses the status and, on success, the "data" object as the given class. */
    public static <T> void parseObject(Context context, Result result, Class<T> type) {
        parseResultStatus(context, result);
        if (result.getStatus() != 1) {
            return;
        }
        try {
            // The raw text is parsed a second time here. A missing "data" object leaves status 1
            // with no data.
            JSONObject data = new JSONObject(result.getRawData()).optJSONObject("data");
            if (data != null) {
                result.setData(GsonHelper.getInstance().fromJson(data.toString(), type));
            }
        } catch (Exception e) {
            // A Gson failure turns the status back to 0.
            result.setStatus(0);
        }
    }
}
