package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elnoren.mobile.chat.util.SmileUtils;

import java.util.List;

/**
 * One page of the smile panel's grid.
 */
class SmileGridAdapter extends ArrayAdapter<SmileUtils.SmileItem> {

    SmileGridAdapter(Context context, int type, List<SmileUtils.SmileItem> smiles) {
        super(context, android.R.layout.simple_list_item_1, smiles);
    }
}
