package com.fanzhou.cache;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Where the image loader keeps its local copy of an image url.
 */
public class ImageCache {

    /** The disk-cache file of the url's image (it need not exist yet). */
    public static String getCachePath(String url) {
        // The image loader must be initialised first, since its disk cache is read here.
        return ImageLoader.getInstance().getDiskCache().get(url).getAbsolutePath();
    }
}
