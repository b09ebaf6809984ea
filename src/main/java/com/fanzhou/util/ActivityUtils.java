package com.fanzhou.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Helpers for screens.
 */
public class ActivityUtils {

    /**
     * Shows defaultRes at once, then loads the image at url into imageView; defaultRes stays
     * when url is empty or cannot be loaded.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        imageView.setImageResource(defaultRes);
        if (StringUtil.isEmpty(url)) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).build();
        loader.displayImage(url, imageView, options);
    }

    /** True when there is no activity or it is closing. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** A password as it goes into a url unencrypted (encrypted=0): url-encoded. */
    public static String encodePassword(String password) {
        return NetUtil.urlEncode(password);
    }

    /** The text shown for a failed request. */
    public static String getErrorMessage(Context context, Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }
}
