/*
 * Draws picker rows straight from the caller's list, asking a SelectionListener for each row's
 * checked state and whether it may be checked. canSelect applies three rules in order: a resource
 * already picked may always be toggled; single mode blocks any new pick once a type 1 or type 2
 * pick exists; and a folder limit blocks new picks with cataid 100000017 once the limit is
 * reached. Row clicks and action-button clicks go to listener classes that hold this adapter and
 * the row's resource.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceFolderFragment;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;

import java.util.List;

/**
 * Picker rows: a check box, the title and an action button. A folder cannot be checked once the
 * folder limit is reached, nor anything more in single mode (1).
 */
public class ResourceSelectorAdapter extends BaseAdapter {

    private final Context context;
    private final List<Resource> resources;
    Listener listener;
    private SelectionListener selectionListener;

    public ResourceSelectorAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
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
        return position;
    }

    /** Whether the resource may be checked now (it may always be unchecked). */
    boolean canSelect(Resource resource) {
        // selectionListener has to be set before any row is drawn, since canSelect and getView
        // call it with no null check.
        if (selectionListener.isSelected(resource)) {
            return true;
        }
        // Example: in mode 1 with one type 1 pick already made, every unpicked row is refused.
        if (selectionListener.getMode() == 1
                && selectionListener.getCountByType(1) + selectionListener.getCountByType(2) > 0) {
            return false;
        }
        int limit = selectionListener.getFolderLimit();
        // A limit of 0 or less means no folder limit. With a limit of 3 and 3 type-2 picks, one
        // more resource with cataid 100000017 is refused, while other resources stay selectable.
        return !(limit > 0 && StringUtil.isEqual(resource.getCataid(), "100000017")
                && selectionListener.getCountByType(2) >= limit);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_resource_selector, parent, false);
        final Resource resource = resources.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(ResourceFolderFragment.titleOf(resource));
        final CheckBox check = (CheckBox) view.findViewById(R.id.cbSelect);
        // Checked and enabled states are set on every bind, because a recycled row still carries
        // the previous resource's state.
        check.setChecked(selectionListener.isSelected(resource));
        check.setEnabled(canSelect(resource));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs the CheckBox has already toggled itself, so isChecked()
                // gives the new state.
                selectionListener.onSelectionChanged(check.isChecked(), resource);
            }
        });
        view.setOnClickListener(new ResourceItemClickListener(this, resource));
        view.findViewById(R.id.btnAction).setOnClickListener(new ResourceItemActionListener(this, resource));
        return view;
    }

    public interface Listener {
        void onResourceClick(Resource resource);

        void onResourceAction(Resource resource);
    }

    public interface SelectionListener {
        boolean isSelected(Resource resource);

        void onSelectionChanged(boolean selected, Resource resource);

        int getCountByType(int type);

        int getMode();

        int getFolderLimit();
    }
}
