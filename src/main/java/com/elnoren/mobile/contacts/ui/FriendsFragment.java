/*
 * Shows the followed persons in a ListView with a "more" footer, or the persons of one group when
 * "gid" is given. Without gid, the first page comes from friendDao.loadFriends(true), and each
 * footer tap loads another with loadFriends(false), through FriendsLoadTask and PageLoadTask. With
 * gid, a single request fills the list through GroupListLoadTask. refreshList copies the dao's
 * friends into personList. refreshView sorts personList, hides the loader, shows the footer only
 * when there is no gid and the dao has more, and redraws. Every row action ends in
 * onAttentionClick.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDao;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The persons the user follows, a page at a time, with follow buttons; sorted newest first, or
 * (argument "sortMode" not 0) by the flower statistic chosen in the sort menu. With argument
 * "gid" it lists the persons of that person group instead.
 */
public class FriendsFragment extends BaseFragment implements BasePersonAdapter.FriendListener {

    Activity activity;
    int sortMode;
    boolean loaded;
    View loadingView;
    TextView sortButton;
    FriendListAdapter adapter;
    final List<ContactPersonInfo> personList = new ArrayList<ContactPersonInfo>();
    private ContactsDao friendDao;
    private String gid;
    private TextView moreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        sortMode = args.getInt("sortMode");
        gid = args.getString("gid");
        friendDao = ContactsDao.getInstance(activity);
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        loadingView = view.findViewById(R.id.pbFriends);
        sortButton = (TextView) view.findViewById(R.id.tvSort);
        sortButton.setOnClickListener(new SortClickListener(this));
        // A non-zero sortMode shows the down arrow on the sort button. showSortPopup turns it up
        // while the menu is open.
        if (sortMode != 0) {
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        }
        ListView listView = (ListView) view.findViewById(R.id.lvFriends);
        moreView = (TextView) inflater.inflate(R.layout.contact_group_title, listView, false);
        moreView.setText(R.string.contacts_more);
        moreView.setOnClickListener(v -> ContactsDao.run(() -> friendDao.loadFriends(false), new PageLoadTask(this)));
        listView.addFooterView(moreView);
        adapter = new FriendListAdapter(activity);
        // The adapter holds personList itself, so the list is cleared and refilled rather than
        // replaced by a new one.
        adapter.setPersons(personList);
        adapter.setFriendDao(friendDao);
        adapter.setFriendListener(this);
        listView.setAdapter(adapter);
        if (gid == null) {
            ContactsDao.run(() -> friendDao.loadFriends(true), new FriendsLoadTask(this));
        } else {
            ContactsDao.request(friendDao.url("getGroupPersons") + "&gid=" + NetUtil.urlEncode(gid),
                    ContactsDao.PERSONS, new GroupListLoadTask(this));
        }
        return view;
    }

    /** The followed persons as the dao holds them, sorted. */
    void refreshList() {
        // The list is rebuilt from the dao each time, so persons the dao no longer holds drop out.
        personList.clear();
        personList.addAll(friendDao.getFriends());
        refreshView();
    }

    void refreshView() {
        // Sorting in place on every refresh keeps the order correct after pages are added and
        // after sortMode changes.
        Collections.sort(personList, new ContactSortComparator(this));
        loadingView.setVisibility(View.GONE);
        moreView.setVisibility(gid == null && friendDao.hasMoreFriends() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    static void showSortPopup(FriendsFragment fragment, View anchor) {
        ListView list = new ListView(fragment.activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(ArrayAdapter.createFromResource(fragment.activity, R.array.contacts_sort_types,
                android.R.layout.simple_list_item_1));
        PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(new SortPopupDismissListener(fragment));
        list.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> {
            // Menu position 0 becomes sortMode 2, and the third entry becomes 4. The rows are
            // re-sorted locally without reloading.
            fragment.sortMode = position + 2;
            fragment.sortButton.setText(((TextView) v).getText());
            popup.dismiss();
            fragment.refreshView();
        });
        fragment.sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onAttentionClick(ContactPersonInfo person, boolean follow) {
        // The follow change goes to the dao first. Without gid, the list is then rebuilt from the
        // dao's friends. In group mode, the existing rows are only re-sorted and redrawn.
        friendDao.setFollow(person, follow, new EmptyTaskCallback(this));
        if (gid == null) {
            refreshList();
        } else {
            refreshView();
        }
    }

    @Override
    public void onDeleteClick(ContactPersonInfo person) {
        // Deleting is unfollowing: the same path with follow set to false.
        onAttentionClick(person, false);
    }

    @Override
    public void onAddFriend(ContactPersonInfo person, boolean add) {
        onAttentionClick(person, add);
    }

    @Override
    public void onFriendAction(ContactPersonInfo person, boolean add) {
        onAttentionClick(person, add);
    }

    @Override
    public void onContentClick(ContactPersonInfo person) {
    }
}
