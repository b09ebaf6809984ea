/*
 * Lists earlier forward targets, one row per ForwardHistory, and passes button presses to the
 * HistoryActionListener given at construction. The adapter keeps the caller's list by reference
 * and does not change it, so the caller edits the list and then refreshes the view.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * The forward targets of before: each row shows the group's name, a pin (or unpin) button and a
 * hide button, told to the HistoryActionListener.
 */
public class ForwardHistoryAdapter extends BaseAdapter {

    /** What a row's buttons ask for. */
    public interface HistoryActionListener {
        void onToggleTop(ForwardHistory history);

        void onHide(ForwardHistory history);
    }

    private final Context context;
    /**
     * The caller's own list; getCount and getView read it live, so it must not shrink between a
     * count and a row request.
     */
    private final List<ForwardHistory> histories;
    private final HistoryActionListener listener;

    public ForwardHistoryAdapter(Context context, List<ForwardHistory> histories, HistoryActionListener listener) {
        this.context = context;
        this.histories = histories;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ForwardHistory history = histories.get(position);
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(history.getName());
        // Width 0 with weight 1 gives the name all space the two wrap-content buttons leave.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button top = new Button(context);
        // topSign 0 offers the pin label; any other value offers the unpin label.
        top.setText(history.getTopSign() == 0 ? R.string.forward_history_top : R.string.forward_history_untop);
        // In a ListView, a focusable button inside a row stops the row itself from getting item
        // clicks; turning focus off keeps both working.
        top.setFocusable(false);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the history captured for this row, not a position, so the callback gets
                // the right item even if the list changes later; listener must not be null.
                listener.onToggleTop(history);
            }
        });
        row.addView(top);
        Button hide = new Button(context);
        hide.setText(R.string.forward_history_hide);
        hide.setFocusable(false);
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHide(history);
            }
        });
        row.addView(hide);
        return row;
    }
}
