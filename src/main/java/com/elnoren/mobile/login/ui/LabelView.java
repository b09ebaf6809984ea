/*
 * Lays out a vertical container of label TextViews above a single-line EditText, which stays
 * hidden until setInputVisible(true) is called. Every user action is reported to one
 * LabelListener: a tap on a label, Done with non-blank text, backspace on an empty input, and each
 * text change. The listener also decides each label's selected state. The view keeps no list of
 * its own, so the owner calls setLabels again after changing its data. setLabelListener must come
 * before setLabels or any input event, because only afterTextChanged checks listener for null.
 */
package com.elnoren.mobile.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * A row of tappable labels, optionally followed by an input where a new label is typed (Done
 * adds it, backspace on an empty input removes the last one).
 */
public class LabelView extends LinearLayout implements TextWatcher {

    /**
     * isItemSelectable is asked once per position during setLabels, and its answer sets that
     * label's selected state.
     */
    public interface LabelListener {
        void addLabel(String labelName);

        void onItemClick(int position);

        boolean isItemSelectable(int position);

        void removeLastLabel();

        void onTextChanged(String input);
    }

    private final LinearLayout labelsLayout;
    final EditText inputView;
    private LabelListener listener;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelsLayout = new LinearLayout(context);
        labelsLayout.setOrientation(VERTICAL);
        addView(labelsLayout);
        inputView = new EditText(context);
        inputView.setSingleLine();
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputView.setHint(R.string.remark_label_hint);
        inputView.setVisibility(GONE);
        addView(inputView);
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            String name = inputView.getText().toString().trim();
            // Trimmed text is used, so "  work " adds "work" and whitespace-only input returns
            // false. Returning false leaves the editor's default handling in place.
            if (actionId != EditorInfo.IME_ACTION_DONE || name.isEmpty()) {
                return false;
            }
            // The input is cleared before addLabel runs, so afterTextChanged reports "" to the
            // listener first.
            inputView.setText("");
            listener.addLabel(name);
            return true;
        });
        inputView.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN is matched, so one press of delete removes one label rather than
            // firing on both down and up.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && inputView.length() == 0) {
                listener.removeLastLabel();
                return true;
            }
            return false;
        });
        inputView.addTextChangedListener(this);
    }

    public void setLabelListener(LabelListener listener) {
        this.listener = listener;
    }

    public void setInputVisible(boolean visible) {
        inputView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the labels; a selected one (isItemSelectable) is drawn marked. */
    public void setLabels(List<String> names) {
        // Labels are rebuilt from scratch, so a position given to onItemClick is an index into the
        // latest names list.
        labelsLayout.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(names.get(i));
            label.setBackgroundResource(R.drawable.label_bg);
            label.setSelected(listener.isItemSelectable(i));
            label.setOnClickListener(v -> listener.onItemClick(position));
            labelsLayout.addView(label);
        }
    }

    /**
     * Positions match the indices of the last setLabels call, and getChildAt returns null for an
     * index out of range.
     */
    public View getLabel(int position) {
        return labelsLayout.getChildAt(position);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the input in the Done handler also lands here.
        if (listener != null) {
            listener.onTextChanged(s.toString());
        }
    }
}
