package com.elnoren.reader.document;

/**
 * The pages of an opened book: its folder and its page files in reading order.
 */
public class BookPagesInfo {
    public String bookPath;
    public String[] pageFiles;

    public BookPagesInfo(String bookPath, String[] pageFiles) {
        this.bookPath = bookPath;
        this.pageFiles = pageFiles;
    }

    public int getPageCount() {
        // A null file list counts as no pages, and the reader then closes.
        return pageFiles == null ? 0 : pageFiles.length;
    }
}
