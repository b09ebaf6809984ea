package com.elnoren.reader.document;

/**
 * One glyph of a text line as the page renderer reports it: its character code, its offset in
 * the page text, and its left edge and width in page pixels.
 */
public class WordInfo {
    public int WordUnicod = 0;
    public int offset = 0;
    public int x = 0;
    public int width = 0;

    /**
     * The reading-position record of this word: its offset in the page text and its code.
     */
    public String toRecord() {
        // Example: offset 12 and code 65 give "12,65".
        return offset + "," + WordUnicod;
    }

    public String toWord() {
        // The cast keeps only the low 16 bits, so a code above 0xFFFF comes back as a different
        // character.
        return String.valueOf((char) WordUnicod);
    }

    @Override
    public String toString() {
        return "WordUnicod:" + WordUnicod + ", offset:" + offset + ", x:" + x + ", width:" + width;
    }
}
