/*
 * Adapts SmileItems for a grid, drawing each cell as a bare ImageView showing the item's icon.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elnoren.mobile.chat.util.SmileUtils;

import java.util.List;

/**
 * One page of the smile panel: a cell per emoji, showing its icon.
 */
class SmileGridAdapter extends ArrayAdapter<SmileUtils.SmileItem> {

    SmileGridAdapter(Context context, int resource, List<SmileUtils.SmileItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. The code text becomes the
        // content description, so the backspace cell is described as "[del]".
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        cell.setImageResource(getItem(position).icon);
        cell.setContentDescription(getItem(position).text);
        return cell;
    }
}
