/*
 * Lists the persons of one department and lets the user follow or unfollow each. onCreate reads
 * the department from the intent and builds a ListView whose PersonAdapter is bound to the persons
 * list. In one ContactsDao.run task it calls friendDao.loadFriends(true) before fetching the
 * department's persons, and only the fetch result is appended to persons. onAddFriend,
 * onAttentionClick and onFriendAction all end in friendDao.setFollow followed by a redraw. Delete
 * and content clicks do nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDao;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons of a department (extra "dept", from the address book), each with a button to add
 * (follow) or remove the person. Extra "mode" is the address book's ContactMode.
 */
public class ContactsPersonActivity extends Activity implements BasePersonAdapter.FriendListener {

    final List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
    PersonAdapter adapter;
    ContactsDao friendDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "dept" extra is required. Without it, getName below throws NullPointerException.
        ContactsDepartmentInfo dept = getIntent().getParcelableExtra("dept");
        setTitle(dept.getName());
        friendDao = ContactsDao.getInstance(this);
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new PersonAdapter(this);
        // The adapter keeps this same list object, so addAll followed by notifyDataSetChanged in
        // onPostExecute is enough to show new rows.
        adapter.setPersons(persons);
        adapter.setMode(getIntent().getIntExtra("mode", 0));
        // setFriendDao also sets the adapter's currentUid from the dao's user id.
        adapter.setFriendDao(friendDao);
        adapter.setFriendListener(this);
        listView.setAdapter(adapter);
        String url = friendDao.url("getDeptPersons") + "&deptId=" + NetUtil.urlEncode(dept.getId());
        ContactsDao.run(() -> {
            friendDao.loadFriends(true);
            return ContactsDao.fetch(url, ContactsDao.PERSONS);
        }, new TaskListener() {
            @Override
            public void onPostExecute(Object result) {
                TDataList<ContactPersonInfo> answer = (TDataList<ContactPersonInfo>) result;
                // A null answer, data or list leaves the list empty without error.
                if (answer != null && answer.getData() != null && answer.getData().getList() != null) {
                    persons.addAll(answer.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onAddFriend(ContactPersonInfo person, boolean add) {
        onFriendAction(person, add);
    }

    @Override
    public void onFriendAction(ContactPersonInfo person, boolean add) {
        // No callback is passed, so the redraw below happens at once, using whatever follow state
        // the dao holds at that moment.
        friendDao.setFollow(person, add, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttentionClick(ContactPersonInfo person, boolean follow) {
        onFriendAction(person, follow);
    }

    @Override
    public void onDeleteClick(ContactPersonInfo person) {
    }

    @Override
    public void onContentClick(ContactPersonInfo person) {
    }
}
