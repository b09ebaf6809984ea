/*
 * Shows the user's person groups as a single-choice list, for the person from the "personInfo"
 * extra. onCreate loads the groups, checks the one whose id as a string equals the person's gid,
 * and remembers it in selectedGroup. switchGroup and selectGroup are the two request paths, and
 * their answers go to MoveToGroupTaskCallback and AddToGroupTaskCallback. The create button sends
 * the trimmed name from the text field, and CreateGroupTaskCallback handles the answer.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDao;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.NetUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a person group for the person of extra "personInfo": moves the person out of its group
 * into the tapped one, or adds a person without a group to it; a new group can be created here.
 */
public class MovePersonToPersonGroupActivity extends Activity {

    Context context;
    View progressView;
    TextView progressText;
    final List<PersonGroup> groupList = new ArrayList<PersonGroup>();
    /**
     * Not a copy: sourceGroups is the same list object as groupList, so groups added later are
     * seen through both names.
     */
    final List<PersonGroup> sourceGroups = groupList;
    BaseAdapter adapter;
    PersonGroup selectedGroup;
    ListView listView;
    private ContactPersonInfo person;
    private ContactsDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_move_person_group);
        person = getIntent().getParcelableExtra("personInfo");
        dao = ContactsDao.getInstance(this);
        progressView = findViewById(R.id.llProgress);
        progressText = (TextView) findViewById(R.id.tvProgress);
        listView = (ListView) findViewById(R.id.lvGroups);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The row text is set to the group's name, since PersonGroup does not override toString.
        adapter = new ArrayAdapter<PersonGroup>(this, android.R.layout.simple_list_item_single_choice, groupList) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(groupList.get(position).getName());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MovePersonGroupItemClickListener(this));
        EditText nameEdit = (EditText) findViewById(R.id.etGroupName);
        // The name is trimmed and URL-encoded before it is sent.
        findViewById(R.id.btnCreateGroup).setOnClickListener(v -> ContactsDao.request(dao.url("createPersonGroup")
                + "&name=" + NetUtil.urlEncode(nameEdit.getText().toString().trim()), ContactsDao.GROUP,
                new CreateGroupTaskCallback(this)));
        // Fetches the user's person groups as a TDataList, decoded through the TypeToken's type.
        ContactsDao.request("http://api.example/apis/contacts/getPersonGroups?uid=" + dao.getUserId(),
                new TypeToken<TDataList<PersonGroup>>() {}.getType(), new TaskListener() {
                    @Override
                    public void onPostExecute(Object result) {
                        TDataList<PersonGroup> answer = (TDataList<PersonGroup>) result;
                        if (answer != null && answer.getData() != null && answer.getData().getList() != null) {
                            groupList.addAll(answer.getData().getList());
                            for (int i = 0; i < groupList.size(); i++) {
                                // Group ids are ints and the person's gid is a string, so the id
                                // is turned into a string to compare: id 12 matches gid "12". If
                                // no gid matches, selectedGroup stays null and no row is checked.
                                if (String.valueOf(groupList.get(i).getId()).equals(person.getGid())) {
                                    selectedGroup = groupList.get(i);
                                    listView.setItemChecked(i, true);
                                }
                            }
                            // The adapter shares groupList, so this redraw shows the newly added
                            // rows with the check already set.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /** Moves the person from its group to group. */
    void switchGroup(PersonGroup group) {
        // The source group is selectedGroup, set when the group list was loaded. Group ids go into
        // the request as plain ints.
        ContactsDao.request(dao.url("movePersonToGroup") + "&targetUid=" + NetUtil.urlEncode(person.getUid())
                + "&fromGid=" + selectedGroup.getId() + "&gid=" + group.getId(), ContactsDao.RESULT,
                new MoveToGroupTaskCallback(this));
    }

    /** Adds the person, in no group yet, to group, checked among groups. */
    static void selectGroup(MovePersonToPersonGroupActivity activity, List<PersonGroup> groups, PersonGroup group) {
        // The row is checked by the group's position in groups before the request is sent. indexOf
        // uses equals, which PersonGroup does not override, so the group must be the same object
        // held in the list.
        activity.listView.setItemChecked(groups.indexOf(group), true);
        ContactsDao.request(activity.dao.url("addPersonsToGroup") + "&targetUids=" + NetUtil.urlEncode(activity.person.getUid())
                + "&gid=" + group.getId(), ContactsDao.PERSONS, new AddToGroupTaskCallback(activity));
    }
}
