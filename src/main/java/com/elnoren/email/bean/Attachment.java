/*
 * Holds one email attachment's file path, full name, inline content id and flag, declared size and
 * data stream. It also turns sizes into display text. The size comes from the local file when that
 * file exists and from the declared attachSize otherwise. Either way, convertStorage formats it
 * into text such as "1.5 MB".
 */
package com.elnoren.email.bean;

import com.elnoren.email.utils.FileSizeUtils;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.StringUtils;

import java.io.InputStream;
import java.io.Serializable;

public class Attachment implements Serializable {

    /**
     * 附件文件路径
     */
    private String filePath;

    /**
     * 完整附件名
     */
    private String fileName;

    /**
     * Set through setCid(String). The boolean isCid below has its own overload, setCid(boolean),
     * so the argument type decides which field changes.
     */
    private String cid;

    private boolean isCid;

    /**
     * 附件大小，本地文件不存在时使用
     */
    private long attachSize;

    /**
     * 附件文件流
     */
    private InputStream inputStream;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A non-empty filePath that exists gives the real file size. A path that does not exist falls
     * back to the declared attachSize, so 2048 gives "2.0 KB".
     */
    public String getFileSize() {
        String result = "0";
        if (!StringUtils.isEmpty(filePath) && FileUtils.exists(filePath)) {
            result = Attachment.convertStorage(FileSizeUtils.getFileSize(filePath));
        } else if (!FileUtils.exists(filePath)) {
            result = Attachment.convertStorage(attachSize);
        }
        return result;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Uses 1024-based units: 1536 gives "1.5 KB", and 150 MB gives "150 MB" because values above
     * 100 drop the decimal. Anything under 1024 prints as whole bytes. Formatting follows the
     * default locale, so the decimal mark may be a comma.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * Keeps at most the last eight characters, so "quarterly-report.pdf" shows as "port.pdf". A
     * null or empty name gives an empty string.
     */
    public String getShowName() {
        if (fileName != null) {
            if (fileName.length() > 0) {
                if (fileName.length() <= 8) {
                    return fileName;
                } else {
                    return fileName.substring(fileName.length() - 8);
                }
            }
        }
        return "";
    }

    public boolean isCid() {
        return isCid;
    }

    public void setCid(boolean cid) {
        isCid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * A size of 0 gives an empty string instead of "0 B".
     */
    public String getAttachSize() {
        if (attachSize != 0) {
            return Attachment.convertStorage(attachSize);
        }
        return "";
    }

    public long getLongAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }
}
