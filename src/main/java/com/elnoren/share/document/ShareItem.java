package com.elnoren.share.document;

/**
 * One share target of the share dialog: its ITEM_ id, icon and name. A disabled target is shown
 * but not shared to.
 */
public class ShareItem {

	private int id;
	private int iconResId;
	private int nameResId;
	/**
	 * The three-argument constructor always makes an enabled item. Only the four-argument
	 * constructor can disable one.
	 */
	private boolean enabled;

	public ShareItem(int id, int iconResId, int nameResId) {
		this(id, iconResId, nameResId, true);
	}

	public ShareItem(int id, int iconResId, int nameResId, boolean enabled) {
		this.id = id;
		this.iconResId = iconResId;
		this.nameResId = nameResId;
		this.enabled = enabled;
	}

	public int getId() {
		return id;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
