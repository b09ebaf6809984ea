/*
 * Shows an expandable list built from up to three sources: a department section when departments
 * is non-empty, one section per ContactPersonGroup in groups, and a last section of extraPersons
 * when that list is non-empty. onCreateView reads the arguments, wires the views and listeners,
 * and starts a LoadContactsTask. When "kw" is non-empty it also sends the keyword search, whose
 * results come back through ContactsLoadTask. Tasks and listeners call back into package-private
 * methods such as setContacts, showEmpty and refreshAdapter, which replace the data and expand
 * every section again. Department checks are kept in selectedDepts and person checks in
 * selectedItems.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.contacts.ContactPersonGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDao;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.PersonItemView;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.NetUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The address book: the unit's departments, then the user's contacts in sections (by initial, or
 * by the flower statistic chosen in the sort menu), then the persons found for the keyword "kw".
 * Arguments: "mode" and "sourceMode" (ContactMode), "selectMode", "selectedItems", "sortType"
 * (0: no sort menu), "loadDepartments" (default true), "deptSelectable", "kw".
 */
public class ContactsFragment extends BaseFragment {

    Activity activity;
    final ContactsAdapter adapter = new ContactsAdapter();
    boolean selectMode;
    boolean loadDepartments;
    boolean loaded;
    boolean deptSelectable;
    int mode;
    int sourceMode;
    int sortType;
    ArrayList<ContactPersonInfo> selectedItems;
    final ArrayList<ContactsDepartmentInfo> selectedDepts = new ArrayList<ContactsDepartmentInfo>();
    final List<ContactPersonInfo> extraPersons = new ArrayList<ContactPersonInfo>();
    List<ContactsDepartmentInfo> departments;
    List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
    List<ContactPersonGroup> groups = new ArrayList<ContactPersonGroup>();
    ContactsDao contactsDao;
    ContactsDao departmentDao;
    final Comparator flowerComparator = new FlowerComparator(this);
    TextView sortTitleView;
    TextView emptyTipView;
    View loadingView;
    View loadFailedView;
    View addContactView;
    View headerView;
    ExpandableListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Arguments may be absent. An empty Bundle makes every getInt and getBoolean below fall
        // back to 0 or false, except loadDepartments, which falls back to true.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mode = args.getInt("mode");
        sourceMode = args.getInt("sourceMode");
        selectMode = args.getBoolean("selectMode");
        sortType = args.getInt("sortType");
        loadDepartments = args.getBoolean("loadDepartments", true);
        deptSelectable = args.getBoolean("deptSelectable");
        // Select-mode rows are bound against this list, so null is replaced by an empty list to
        // give them a list in every case.
        selectedItems = args.getParcelableArrayList("selectedItems");
        if (selectedItems == null) {
            selectedItems = new ArrayList<ContactPersonInfo>();
        }
        // Both fields refer to the one ContactsDao instance.
        contactsDao = departmentDao = ContactsDao.getInstance(activity);
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        sortTitleView = (TextView) view.findViewById(R.id.tvSort);
        emptyTipView = (TextView) view.findViewById(R.id.tvEmptyTip);
        loadingView = view.findViewById(R.id.pbContacts);
        loadFailedView = view.findViewById(R.id.tvLoadFailed);
        addContactView = view.findViewById(R.id.tvAddContact);
        headerView = view.findViewById(R.id.tvFriends);
        listView = (ExpandableListView) view.findViewById(R.id.elvContacts);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ContactsChildClickListener(this));
        sortTitleView.setOnClickListener(new ContactsSortClickListener(this));
        // Only a non-zero sortType puts the collapsed (down) arrow on the sort title.
        if (sortType != 0) {
            setSortExpanded(false);
        }
        headerView.setOnClickListener(v -> startActivity(new Intent(activity, FriendsActivity.class)));
        // The first load passes false. Reloads and sort changes pass true.
        new LoadContactsTask(this, false).execute();
        String keyword = args.getString("kw");
        // The keyword search runs alongside the contacts load, and its results arrive through
        // ContactsLoadTask separately from LoadContactsTask's.
        if (keyword != null && !keyword.isEmpty()) {
            ContactsDao.request(contactsDao.url("searchPersons") + "&kw=" + NetUtil.urlEncode(keyword),
                    ContactsDao.PERSONS, new ContactsLoadTask(this));
        }
        return view;
    }

    /** Loads the address book again from the server; an empty one shows the empty tip. */
    void reloadContacts() {
        // The dao is cleared before the task starts, so the load does not begin from what the dao
        // held before.
        contactsDao.clear();
        new LoadContactsTask(this, true).execute();
    }

    void updatePersons(List<ContactPersonInfo> persons) {
        this.persons = persons;
    }

    void setContacts(List<ContactPersonGroup> groups, List<ContactPersonInfo> persons) {
        // A null groups becomes an empty list, so getGroupCount, section and title can call size()
        // on it directly.
        this.groups = groups == null ? new ArrayList<ContactPersonGroup>() : groups;
        this.persons = persons;
        // refreshAdapter also expands every section again, so new sections show open.
        refreshAdapter();
    }

    void showEmpty(boolean empty) {
        // The add-contact view is hidden in both cases. The tip and the list take turns being
        // visible.
        emptyTipView.setVisibility(empty ? View.VISIBLE : View.GONE);
        addContactView.setVisibility(View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    void refreshAdapter() {
        adapter.notifyDataSetChanged();
        // Groups are expanded after notifyDataSetChanged because the section count may have
        // changed. With departments, 2 groups and extra persons, indexes 0 to 3 are expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    void toggleDeptSelection(DeptItemView view) {
        // The view's check is toggled first. Its new state then decides whether the department
        // tagged on it in getChildView goes into or out of selectedDepts.
        view.toggle();
        ContactsDepartmentInfo dept = (ContactsDepartmentInfo) view.getTag();
        if (view.isChecked()) {
            selectedDepts.add(dept);
        } else {
            selectedDepts.remove(dept);
        }
    }

    /** Share mode: the person is handed back to the sharing screen, which sends to them. */
    void sendToPerson(ContactPersonInfo person) {
        // The cast picks the Parcelable overload of putExtra. The person must implement
        // Parcelable, or the cast throws ClassCastException.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("personInfo", (android.os.Parcelable) person));
        activity.finish();
    }

    void showSortPopup(View anchor) {
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(ArrayAdapter.createFromResource(activity, R.array.contacts_sort_types, android.R.layout.simple_list_item_1));
        // The last argument makes the popup focusable, and it is as wide as the anchor.
        PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(new ContactsFragmentDismissListener(this));
        list.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {
            // Menu positions start at 0 and sortType 0 means no sort. So the first entry becomes 1
            // and the third becomes 3.
            sortType = position + 1;
            sortTitleView.setText(((TextView) v).getText());
            popup.dismiss();
            // The whole address book is loaded again for the new sortType rather than re-sorted in
            // place.
            new LoadContactsTask(this, true).execute();
        });
        popup.showAsDropDown(anchor);
    }

    void setSortExpanded(boolean expanded) {
        // Only the right-hand drawable changes: up when expanded, down when collapsed.
        sortTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.ic_up : R.drawable.ic_down, 0);
    }

    /** Sections: departments, the contacts' groups, the persons found for the keyword. */
    class ContactsAdapter extends BaseExpandableListAdapter {

        /**
         * Maps a flat section index to its list. When departments exist, 0 is departments and i-1
         * indexes groups, and anything past the last group is extraPersons. For example, with
         * departments and 2 groups: 0 is departments, 1 and 2 are groups, 3 is extraPersons.
         */
        private List<?> section(int i) {
            boolean depts = departments != null && !departments.isEmpty();
            if (depts && i == 0) {
                return departments;
            }
            i -= depts ? 1 : 0;
            return i < groups.size() ? groups.get(i).persons : extraPersons;
        }

        /**
         * Must stay in step with section(), using the same index shift. The first and last special
         * sections get the strings contacts_departments and contacts_more.
         */
        private String title(int i) {
            boolean depts = departments != null && !departments.isEmpty();
            if (depts && i == 0) {
                return getString(R.string.contacts_departments);
            }
            i -= depts ? 1 : 0;
            return i < groups.size() ? groups.get(i).title : getString(R.string.contacts_more);
        }

        @Override
        public int getGroupCount() {
            // Counts sections exactly as section() and title() index them. Any index past the
            // groups falls through to extraPersons, so this count must not overshoot.
            return (departments != null && !departments.isEmpty() ? 1 : 0) + groups.size() + (extraPersons.isEmpty() ? 0 : 1);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return section(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return title(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return section(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which shift whenever sections appear or disappear, so they are
            // declared unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Each call inflates a new view and ignores convertView.
            TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.contact_group_title, parent, false);
            view.setText(title(groupPosition));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Object child = getChild(groupPosition, childPosition);
            // Department rows and person rows are told apart by the child's type, not by section
            // index.
            if (child instanceof ContactsDepartmentInfo) {
                DeptItemView view = (DeptItemView) LayoutInflater.from(activity).inflate(R.layout.contact_dept_list_item, parent, false);
                view.setText(((ContactsDepartmentInfo) child).getName());
                view.setTag(child);
                view.setSelectable(deptSelectable);
                // The check state is read from selectedDepts, so it carries over to each newly
                // inflated row.
                view.setChecked(selectedDepts.contains(child));
                return view;
            }
            PersonItemView view = (PersonItemView) LayoutInflater.from(activity).inflate(R.layout.contact_person_item, parent, false);
            // Outside select mode, null is passed in place of a selection list.
            view.bind((ContactPersonInfo) child, selectMode ? selectedItems : null);
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every row reports selectable, so the child click listener receives taps on both
            // departments and persons.
            return true;
        }
    }
}
