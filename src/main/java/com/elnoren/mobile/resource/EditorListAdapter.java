/*
 * Backs a list editor. It shows one row per resource with its title and a tick box, and the box's
 * state is read from and written to the editor's selection list. The adapter holds the caller's
 * lists, not copies. The Editor decides whether tick boxes show and hears about every selection
 * change.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * The rows of a list editor (subjects or courses): each entry's name and, while the editor
 * selects, a tick box that adds the entry to the selection or takes it out.
 */
class EditorListAdapter extends BaseAdapter {

    /** The editor screen the rows belong to. */
    interface Editor {
        boolean isSelecting();

        void onSelectionChanged();
    }

    private final Context context;
    private final List<Resource> resources;
    private final List<Resource> selectedResources;
    private final Editor editor;

    EditorListAdapter(Context context, List<Resource> resources, List<Resource> selectedResources, Editor editor) {
        this.context = context;
        this.resources = resources;
        this.selectedResources = selectedResources;
        this.editor = editor;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_resource_editor, parent, false);
        final Resource resource = resources.get(position);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(ResourceFolderFragment.titleOf(resource));
        CheckBox selector = (CheckBox) row.findViewById(R.id.cb_selector);
        // The tick box shows only while the editor is selecting.
        selector.setVisibility(editor.isSelecting() ? View.VISIBLE : View.GONE);
        // The box is checked before the listener is attached, so setting up a row does not count
        // as a selection change.
        selector.setChecked(selectedResources.contains(resource));
        selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Removing first and then adding on a check keeps each resource in the selection
                // at most once.
                selectedResources.remove(resource);
                if (checked) {
                    selectedResources.add(resource);
                }
                // The editor is told after every tick or untick so it can update its buttons.
                editor.onSelectionChanged();
            }
        });
        return row;
    }
}
