/*
 * Flattens three hit lists into one row list in a fixed order: courses, then groups, then
 * resources. When a section's "more" flag is set, only its first LIMIT items appear, followed by a
 * String marker row; otherwise the whole list appears. Every setter copies its data or flag and
 * rebuilds all rows. Tapping a marker clears that flag, and the rebuild shows the full list.
 * Tapping a resource resolves it and opens it through the callback, while group rows do nothing
 * when tapped.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceFolderFragment;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hits of the search of my things: my courses, then my groups, then my resources, each list
 * cut at its limit with a "more" row that shows the rest.
 */
public class MineSearchAdapter extends BaseAdapter {

    /**
     * The owner maps a tapped resource to its current version and opens it.
     */
    public interface ResourceCallback {
        Resource resolveResource(Resource res);

        void openResource(Resource res);
    }

    /**
     * The number of items a section shows while its "more" row is present.
     */
    static final int LIMIT = 3;

    private final Context context;
    private final ResourceCallback callback;
    private final List<Resource> courses = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Resource> resources = new ArrayList<>();
    /**
     * Each flag, when set, cuts its section to LIMIT items and adds the marker row.
     */
    private boolean moreCourses, moreGroups, moreResources;
    /** The rows shown: a Resource, a Group, or a String naming a "more" row. */
    private final List<Object> rows = new ArrayList<>();

    public MineSearchAdapter(Context context, ResourceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setLoadMoreCourseBtnVisible(boolean visible) {
        moreCourses = visible;
        update();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void setCourseAdapter(List<Resource> list, String keyword) {
        courses.clear();
        courses.addAll(list);
        update();
    }

    public void setLoadMoreGroupBtnVisible(boolean visible) {
        moreGroups = visible;
        update();
    }

    public void setGroupAdapter(List<Group> list, String keyword) {
        groups.clear();
        groups.addAll(list);
        update();
    }

    public void setLoadMoreResBtnVisible(boolean visible) {
        moreResources = visible;
        update();
    }

    public void setResourceAdapter(List<Resource> list, String keyword) {
        resources.clear();
        resources.addAll(list);
        update();
    }

    /**
     * Also clears the resource flag, so the marker row goes away together with the hits.
     */
    public void clearResourceAdapterData() {
        resources.clear();
        moreResources = false;
        update();
    }

    /**
     * Each setter triggers a full rebuild and a redraw, so calling several setters in a row
     * redraws several times.
     */
    private void update() {
        rows.clear();
        addSection(courses, moreCourses, "courses");
        addSection(groups, moreGroups, "groups");
        addSection(resources, moreResources, "resources");
        notifyDataSetChanged();
    }

    private void addSection(List<?> list, boolean more, String name) {
        // For example, 5 courses with the flag set give 3 course rows plus "courses", 4 rows in
        // all. With the flag unset they give 5 rows. With 2 courses and the flag set they give 2
        // rows plus the marker.
        rows.addAll(more ? list.subList(0, Math.min(LIMIT, list.size())) : list);
        if (more) {
            rows.add(name);
        }
    }

    /** A tap: a resource opens; a "more" row shows the rest of its list. */
    void onRowClick(int position) {
        // position indexes rows, which matches the positions the list view shows.
        Object row = rows.get(position);
        if (row instanceof Resource) {
            callback.openResource(callback.resolveResource((Resource) row));
        } else if ("courses".equals(row)) {
            // Clearing the flag rebuilds the rows with the full course list in place of the
            // marker.
            setLoadMoreCourseBtnVisible(false);
        } else if ("groups".equals(row)) {
            setLoadMoreGroupBtnVisible(false);
        } else if ("resources".equals(row)) {
            setLoadMoreResBtnVisible(false);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the rows are rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same TextView layout, so any recycled view can be reused.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Object row = rows.get(position);
        if (row instanceof Group) {
            view.setText(((Group) row).getName());
        } else if (row instanceof Resource) {
            view.setText(ResourceFolderFragment.titleOf((Resource) row));
        } else {
            // The only rows that are neither a Group nor a Resource are the marker strings.
            view.setText(R.string.search_more);
        }
        return view;
    }
}
