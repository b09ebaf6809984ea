/*
 * Binds a list of share targets to the grid, one cell per item in list order. The row id is the
 * item's own id, so a click listener can tell targets apart by id rather than by position.
 */
package com.elnoren.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.share.R;
import com.elnoren.share.document.ShareItem;

import java.util.List;

/**
 * The share dialog's grid: an icon and a name per target. The item id is the target's ITEM_ id.
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	private List<ShareItem> items;

	public ShareAdapter(Context context, List<ShareItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public ShareItem getShareItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its inflated views; only a null convertView inflates share_item,
		// and icon and name are always reset for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
		}
		ShareItem item = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_share_name);
		icon.setImageResource(item.getIconResId());
		name.setText(item.getNameResId());
		return convertView;
	}
}
