/*
 * Identifies a page by its type and number. The file path and the attached page info travel with
 * it but take no part in equality, so two instances for the same page match as map keys.
 */
package com.elnoren.reader.document;

import com.elnoren.reader.bookreader.BookPageInfo;

public class PageInfo {
    public int pageType;
    public int pageNo;
    public String filePath;
    public BookPagesInfo bookPagesInfo = null;

    public BookPageInfo mBookPageInfo;

    public PageInfo() {
    }

    public PageInfo(int pageType, int pageNo) {
        this.pageType = pageType;
        this.pageNo = pageNo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: pageNo 3 and pageType 1 give 31 * (31 + 3) + 1 = 1055.
        result = prime * result + pageNo;
        result = prime * result + pageType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals a plain
        // PageInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PageInfo other = (PageInfo) obj;
        if (pageNo != other.pageNo) {
            return false;
        }
        if (pageType != other.pageType) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "PageInfo [pageType=" + pageType + ", pageNo=" + pageNo
                + ", filePath=" + filePath + ", bookPagesInfo=" + bookPagesInfo
                + "]";
    }

}
