package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with one bottom view; setting the bottom view also refreshes the rows.
 */
public class FooterListView extends ListView {

    private View footer;
    private BaseAdapter baseAdapter;

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only a BaseAdapter can be told to refresh; with any other adapter setFooterView adds the
        // view but refreshes nothing.
        baseAdapter = adapter instanceof BaseAdapter ? (BaseAdapter) adapter : null;
    }

    public FooterListView getListView() {
        return this;
    }

    public boolean hasFooter() {
        return footer != null;
    }

    /** Adds the bottom view once and shows the current rows. */
    public void setFooterView(View view) {
        // Only the first non-null view is added; later calls keep it and just refresh. It is added
        // as not selectable, so taps on it raise no item click.
        if (footer == null && view != null) {
            footer = view;
            addFooterView(view, null, false);
        }
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /** Shows or hides the bottom view, with a text when it is a TextView. */
    public void showFooter(boolean show, Object text) {
        // Does nothing before a footer is set; a null text keeps the text already shown.
        if (footer != null) {
            footer.setVisibility(show ? VISIBLE : GONE);
            if (text != null && footer instanceof TextView) {
                ((TextView) footer).setText(text.toString());
            }
        }
    }
}
