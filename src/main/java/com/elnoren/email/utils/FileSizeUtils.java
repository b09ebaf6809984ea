/*
 * Gives a file's size in bytes from its path, and 0 for a null path.
 */
package com.elnoren.email.utils;

import java.io.File;

public class FileSizeUtils {

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
