/*
 * Manages attachment files in a fixed folder on external storage. saveToFile copies a stream
 * there, exists checks a path, and getMimeType picks a type for opening a file.
 */
package com.elnoren.email.utils;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 附件保存目录
     */
    public static File getAttachmentDir() {
        return new File(Environment.getExternalStorageDirectory(), "elnoren/email/attachment");
    }

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 把流写入附件目录下的 name 文件，返回文件路径；失败时返回 null
     */
    public static String saveToFile(String name, InputStream in) {
        if (StringUtils.isEmpty(name) || in == null) {
            return null;
        }
        File dir = getAttachmentDir();
        File file = new File(dir, name);
        dir.mkdirs();
        // 流属于邮件，写完后回到开头，同一附件可以再次写出
        if (in.markSupported()) {
            // The mark limit covers the whole stream, so reset can rewind after any length;
            // MailClient supplies ByteArrayInputStreams, which support this.
            in.mark(Integer.MAX_VALUE);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            if (in.markSupported()) {
                in.reset();
            }
        } catch (IOException e) {
            // A failed copy leaves no partial file behind.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 按扩展名取 MIME 类型，未知时为任意类型
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
