/*
 * Holds a page's lines of words together with the file id they come from, and builds strings from
 * them. These are record strings for the first and last word, a prefix of limited length, and
 * bracketed dumps of the whole page for logging.
 */
package com.elnoren.reader.document;

public class PageWordInfo {
	public int fileID = 0;
	public LineInfo[] lines;

	@Override
	public String toString() {
		String pageData = "", ls = "", lineData = "";
		// Every line's entry is prefixed with the file id.
		lineData += "fileID:" + fileID + ", ";

		if (lines != null && lines.length > 0) {
			ls = "{";
			for (int i = 0; i < lines.length; i++) {
				if (i == (lines.length - 1)) {// 如果是最后一条数据，则不加逗号

					ls = ls + "{" + lineData + lines[i].toString() + "}";
				} else {
					ls = ls + "{" + lineData + lines[i].toString() + "}" + ",";
				}
			}
			ls += "}";
			pageData += ls;
		} else {
			pageData = "{" + lineData + "}";
		}

		return pageData;
	}

	/**
	 * 获取该页第一个文字
	 */
	public String getFirstWordRecord() {
		String lstr = "";

		if (lines != null && lines.length > 0) {

			// The result is "fileID|" followed by the first line's first-word record, so that line
			// must have words.
			lstr = fileID + "|" + lines[0].firstWordToRecord();
		}

		return lstr;
	}

	/**
	 * 获取该页最后一个文字
	 */
	public String getLastWordRecord() {
		String lstr = "";

		if (lines != null && lines.length > 0) {

			lstr = fileID + "|"
					+ lines[lines.length - 1].lastWordToRecord();
		}

		return lstr;
	}

	/**
	 * 获取该页前若干个文字
	 */
	public String subString(int gbkwords) {

		// Copies words in order across lines until gbkwords have been taken, adding two spaces
		// after each line except the last. Example: with lines of two words each and a limit of 3,
		// the result is w1w2, two spaces, then w3. With a limit of 2 the separator is added before
		// the stop, so the result ends in two spaces. A limit of 0 or less yields "".
		String lstr = "";
		int wordNum = 0;
		boolean ex = false;
		if (lines != null && lines.length > 0) {
			for (int i = 0; i < lines.length; i++) {
				LineInfo linfo = lines[i];
				for (int l = 0; l < linfo.words.length; l++) {
					if (wordNum >= gbkwords) {
						ex = true;
						break;
					} else {
						lstr = lstr + linfo.words[l].toWord();
						wordNum++;
					}
				}
				if (ex) break;
				if (i == lines.length - 1) {
				} else {
					lstr = lstr + "  ";
				}
			}

		}
		return lstr;
	}

	/**
	 * 获取该页数据
	 */
	public String toWord() {
		// Each line becomes [text], the lines are joined by commas inside braces, and the result
		// is "" when there are no lines.
		String lstr = "", ls = "";
		if (lines != null && lines.length > 0) {
			ls = "{";
			for (int i = 0; i < lines.length; i++) {

				if (i == (lines.length - 1)) {// 如果是最后一条数据，则不加逗号

					ls = ls + "[" + lines[i].toWord() + "]";
				} else {
					ls = ls + "[" + lines[i].toWord() + "]" + ",";
				}
			}
			ls += "}";
			lstr += ls;
		}
		return lstr;
	}

	public int lineCount(){
		return lines != null ? lines.length : 0;
	}
	
	public void printLog(String tag) {
		if (lines != null && lines.length > 0) {
			for (int i = 0; i < lines.length; i++) {
				LineInfo linfo = lines[i];
				linfo.printLog(tag);
			}
		}
	}
}
