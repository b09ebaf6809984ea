package com.elnoren.video.document;

import com.elnoren.video.database.SSVideoPlayListBean;

import java.util.List;

/**
 * A parsed playlist: how many episodes it holds and, once a player holds it, its episodes and
 * the one playing.
 */
public class PlayListInfo {
	/**
	 * Set by the parser; nothing here ties it to the size of items.
	 */
	private int totalCount;
	private List<SSVideoPlayListBean> items;
	private int currentIndex;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setItems(List<SSVideoPlayListBean> items) {
		this.items = items;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public SSVideoPlayListBean getCurrentItem() {
		// Throws until setItems has run, or when currentIndex is outside items. Callers check the
		// index before setting it.
		return items.get(currentIndex);
	}
}
