package com.fanzhou.loader;

import android.content.Context;

import com.fanzhou.util.HttpUtil;

/**
 * Loads a url synchronously; a failed request leaves the raw data null and the status 0.
 */
public class LoaderHelper {

    public Result load(Context context, String url) {
        Result result = new Result();
        // The status stays 0 until DataParser reads the raw data.
        result.setRawData(HttpUtil.getString(url));
        return result;
    }
}
