/*
 * Groups one page's output: its bitmap, its media regions and its word layout.
 */
package com.elnoren.reader.document;

public class PageOutDataInfo {
    public BitmapData bitmapData;
    public MultimediaPage[] mediaPages;
    public PageWordInfo pageWordsInfo;

    /**
     * Returns the first media page whose rectangle contains (x, y), edges included, or null when
     * none does or there are none.
     */
    public MultimediaPage clickOnMultimediaPage(int x, int y) {
        if (mediaPages == null)
            return null;

        for (final MultimediaPage mmPage : mediaPages) {
            if (x >= mmPage.getLeftTopX() && x <= mmPage.getRightBottomX()
                    && y >= mmPage.getLeftTopY()
                    && y <= mmPage.getRightBottomY()) {
                return mmPage;
            }
        }

        return null;
    }

}
