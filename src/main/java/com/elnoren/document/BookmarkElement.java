package com.elnoren.document;

/**
 * A bookmark of a book page: which page (type and number), a title and the page's opening words,
 * and when it was made and last changed.
 */
public class BookmarkElement {
    private String id;
    private String title;
    /**
     * 1 to 8 for the named page types, as in BookmarkDao.getPageTypeName.
     */
    private int pageType;
    private int pageNo;
    private String content;
    private String remark;
    private long createTime;
    private long updateTime;

    /**
     * Parameters follow the column order of BookmarkDao.queryBookmarks.
     */
    public BookmarkElement(String id, String title, int pageType, int pageNo, String content,
                           String remark, long createTime, long updateTime) {
        this.id = id;
        this.title = title;
        this.pageType = pageType;
        this.pageNo = pageNo;
        this.content = content;
        this.remark = remark;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
