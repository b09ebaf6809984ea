/*
 * One laid-out text line: its position, its size and the WordInfo entries on it. The text helpers
 * turn each word's WordUnicod into a single char. The first-word and last-word helpers pick the
 * end entries used for record strings. printLog splits toString at word boundaries so that each
 * word is logged in its own call.
 */
package com.elnoren.reader.document;

import android.util.Log;

public class LineInfo {

    public WordInfo[] words;
    public int index = 0;
    public int x = 0;
    public int y = 0;
    public int Width = 0;
    public int Height = 0;
    public int RealwordNum = 0;

    @Override
    public String toString() {
        String ls = "";
        String linedata = "";
        // Each word entry repeats the line's own fields before the word's text, and entries are
        // joined by commas.
        linedata = "index:" + index + ", x:" + x + ", y:" + y + ", Width:" + Width
                + ", Height:" + Height + ", RealwordNum:" + RealwordNum + ", ";
        if (words != null) {
            for (int i = 0; i < words.length; i++) {
                if (i == words.length - 1) {
                    ls = ls + "[" + linedata + words[i].toString() + "]";
                } else {
                    ls = ls + "[" + linedata + words[i].toString() + "]" + ",";
                }
            }
        } else {
            ls = linedata;
        }
        return ls;

    }

    /**
     * Each WordUnicod is narrowed to one char, which keeps only its low 16 bits.
     */
    public String toLineWord() {
        String lstr = "";
        if (words == null) return "";
        for (int i = 0; i < words.length; i++) {
            lstr = lstr + String.valueOf((char) words[i].WordUnicod);
        }
        return lstr;
    }

    /**
     * Keeps, in array order, the words whose offset lies in st..ed inclusive; e.g. offsets 0 to 5
     * with st 2 and ed 3 give two chars.
     */
    public String getLineSubString(int st, int ed) {
        String lstr = "";
        if (words == null) return "";
        for (int i = 0; i < words.length; i++) {
            WordInfo wp = words[i];
            if (!(wp.offset < st || wp.offset > ed)) {
                lstr = lstr + String.valueOf((char) words[i].WordUnicod);
            }
        }
        return lstr;
    }

    /**
     * The loop stops at index 1, so the result is the first word's char alone, or "" for an empty
     * array.
     */
    public String firstWord() {
        String lstr = "";
        if (words == null) return "";
        for (int i = 0; i < words.length; i++) {
            if (i != 1) {
                lstr = lstr + String.valueOf((char) words[i].WordUnicod);
            } else {
                break;
            }
        }
        return lstr;
    }

    /**
     * The loop stops at index length-2, so only the last word's char is returned.
     */
    public String lastWord() {
        String lstr = "";
        if (words == null) return "";
        for (int i = words.length - 1; i >= 0; i--) {
            if (i != words.length - 2) {
                lstr = lstr + String.valueOf((char) words[i].WordUnicod);
            } else {
                break;
            }
        }
        return lstr;
    }

    /**
     * Returns words[0], or null when words is null or empty.
     */
    public WordInfo firstWordInfo() {
        if (words == null) return null;
        WordInfo lstr = null;
        for (int i = 0; i < words.length; i++) {
            if (i != 1) {
                lstr = words[i];
            } else {
                break;
            }
        }
        return lstr;
    }

    /**
     * Both record methods need a non-empty words array, because toRecord is called directly on the
     * result.
     */
    public String firstWordToRecord() {
        return firstWordInfo().toRecord();
    }

    public String lastWordToRecord() {
        return lastWordInfo().toRecord();
    }

    /**
     * Returns the last entry, or null when words is null or empty.
     */
    public WordInfo lastWordInfo() {
        if (words == null) return null;
        WordInfo lstr = null;
        for (int i = words.length - 1; i >= 0; i--) {
            if (i != words.length - 2) {
                lstr = words[i];
            } else {
                break;
            }
        }
        return lstr;
    }

    //获取整行文字的宽度。
    public int allWordsWidth() {
        // Measures from the first word's x to the last word's right edge; e.g. a first x of 20 and
        // a last word at 300 with width 16 give 296. Without words it falls back to Width.
        if (words == null) return Width;
        int firstX = words[0].x;
        WordInfo wi = words[words.length - 1];
        return wi.x + wi.width - firstX;
    }

    public String toWord() {
        String lstr = "";
        if (words != null) {
            for (int i = 0; i < words.length; i++) {
                lstr = lstr + words[i].toWord();
            }
        }
        return lstr;
    }

    public void printLog(String tag) {
        // Splitting on "]," breaks the string at each word entry, so each word is logged
        // separately.
        String[] data = toString().split("],");
        printArray(tag, data);
    }

    private void printArray(String tag, String[] data) {
        for (int i = 0; i < data.length; i++) {
            // The log tag defaults to "PageWordInfo" when none is given.
            if (tag == null || tag.isEmpty())
                Log.d("PageWordInfo", data[i]);
            else
                Log.d(tag, data[i]);
        }
    }

}
