/*
 * Shows a switch icon over a panel holding the intent's note, whose text starts hidden. The switch
 * closes an open panel, resetting the icon and hiding the text, and otherwise only calls open().
 */
package com.elnoren.mobile.forward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Shows the note of the extra "noteContent" in a panel that the switch opens and closes.
 */
public class NotePanelActivity extends Activity implements View.OnClickListener {

    ImageView panelSwitch;
    NotePanelView panelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        panelSwitch = new ImageView(this);
        panelSwitch.setImageResource(R.drawable.note_panel_close);
        panelSwitch.setOnClickListener(this);
        root.addView(panelSwitch);
        panelView = new NotePanelView(this);
        panelView.content.setText(getIntent().getStringExtra("noteContent"));
        panelView.setPanelListener(new PanelOpenCallback(this));
        root.addView(panelView);
        setContentView(root);
        // The note text starts hidden, whatever the panel's own state.
        updatePanel(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the closing branch changes the icon and the text here; the opening branch leaves
        // both as they are.
        if (panelView.opened) {
            panelView.close();
            panelSwitch.setImageResource(R.drawable.note_panel_close);
            updatePanel(View.GONE);
        } else {
            panelView.open();
        }
    }

    /** Shows (View.VISIBLE) or hides the note in the panel. */
    void updatePanel(int visibility) {
        // Only the text view's visibility changes; the panel stays in the layout.
        panelView.content.setVisibility(visibility);
    }
}
