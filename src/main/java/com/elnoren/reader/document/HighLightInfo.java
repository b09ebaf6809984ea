/*
 * One highlight or note on a page: its page, type, start and end points, color, text, source XML
 * elements and the rectangles it covers. compareTo orders notes by startY. dealBoxesSpace sorts
 * the rectangles and returns padded copies of them.
 */
package com.elnoren.reader.document;

import android.graphics.RectF;

import java.util.Arrays;
import java.util.Comparator;

import org.w3c.dom.Element;

public class HighLightInfo implements Comparable<HighLightInfo> {

    public int pageType;
    public int pageNo;            //页码
    public int noteType = 0;      //标注的类型
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int color;              //标注的颜色
    public String noteText;        //标注的文字
    public int imgWidth;
    public int imgHeight;
    public Element mXmlSelf;                //xml标签
    public Element mXmlParent;              //xml标签的父标签

    /**
     * Rectangles the highlight covers; sortBoxes reorders this array in place.
     */
    public RectF[] boxes;

    public long dateTime;
    public RectF noteTagRect;
    public String tipText;

    /**
     * The startY difference is cut to an int, so two notes less than one unit apart vertically
     * compare as equal.
     */
    @Override
    public int compareTo(HighLightInfo highLightInfo) {
        return (int) (this.startY - highLightInfo.startY);
    }

    public void sortBoxes() {
        if (boxes == null) return;
        // Boxes on separate rows are placed by vertical position (a box wholly above the other
        // comes first); boxes that overlap vertically are ordered by their left edge.
        Arrays.sort(boxes, new Comparator<RectF>() {
            @Override
            public int compare(RectF rectF1, RectF rectF2) {
                if (rectF1.bottom < rectF2.top) {
                    return -1;
                } else if (rectF2.bottom < rectF1.top) {
                    return 1;
                } else {
                    return (int) (rectF1.left - rectF2.left);
                }
            }
        });
    }

    /**
     * Apart from their order, the stored boxes stay unchanged; callers get new rectangles grown by
     * offset on every side, and an offset below 1 is replaced by 10. Example: box (100, 50, 200,
     * 80) with offset 0 becomes (90, 40, 210, 90). Null or empty boxes are returned as they are.
     */
    public RectF[] dealBoxesSpace(int offset) { //处理Box的框的间隙
        sortBoxes();
        if (boxes == null || boxes.length < 1) return boxes;
        if (offset < 1) offset = 10;
        RectF[] rects = new RectF[boxes.length];
        for (int i = 0; i < boxes.length; i++) {
            rects[i] = new RectF(boxes[i]);
            rects[i].top -= offset;
            rects[i].left -= offset;
            rects[i].right += offset;
            rects[i].bottom += offset;
        }
        return rects;
    }

    @Override
    public String toString() {
        return "HighLightInfo [pageType=" + pageType + ", pageNo=" + pageNo
                + ", noteType=" + noteType + ", startX=" + startX + ", startY="
                + startY + ", endX=" + endX + ", endY=" + endY + ", color="
                + color + ", noteText=" + noteText + ", imgWidth=" + imgWidth
                + ", imgHeight=" + imgHeight + ", mXmlSelf=" + mXmlSelf
                + ", mXmlParent=" + mXmlParent + ", boxes="
                + Arrays.toString(boxes) + ", noteTagRect=" + noteTagRect
                + ", tipText=" + tipText + "]";
    }


}
