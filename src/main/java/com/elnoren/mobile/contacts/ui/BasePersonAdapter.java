package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDao;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of persons; the subclass binds each row. The host sets the signed-in user's uid, the
 * follow states (friendDao), the listener and, in check mode, the checked persons.
 */
public abstract class BasePersonAdapter extends BaseAdapter {

    /** What a person row's buttons ask of the host. */
    public interface FriendListener {
        void onAddFriend(ContactPersonInfo person, boolean add);

        void onFriendAction(ContactPersonInfo person, boolean add);

        void onAttentionClick(ContactPersonInfo person, boolean follow);

        void onDeleteClick(ContactPersonInfo person);

        void onContentClick(ContactPersonInfo person);
    }

    /** Relation codes (2 added, 3 each other's) of persons known by puid. */
    public interface StatusHelper {
        int getRelation(String puid);
    }

    protected final Context context;
    /**
     * This list must never be null, since getCount reads its size. setPersons keeps the caller's
     * list itself, so the caller's later changes appear on the next notifyDataSetChanged.
     */
    protected List<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
    protected int listType;
    protected boolean checkMode;
    protected int mode;
    protected List<ContactPersonInfo> checkedPersons;
    /**
     * It stays empty until setFriendDao copies the signed-in user's uid from the dao.
     */
    protected String currentUid = "";
    protected StatusHelper statusHelper;
    protected ContactsDao friendDao;
    protected FriendListener friendListener;

    public BasePersonAdapter(Context context) {
        this.context = context;
    }

    protected abstract View bindView(ContactPersonInfo person, View convertView);

    public void setPersons(List<ContactPersonInfo> persons) {
        this.persons = persons;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFriendDao(ContactsDao friendDao) {
        this.friendDao = friendDao;
        // The uid always follows whichever dao was set last.
        currentUid = friendDao.getUserId();
    }

    public void setFriendListener(FriendListener friendListener) {
        this.friendListener = friendListener;
    }

    /** A page of persons came in. */
    public void onLoadFinished() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(persons.get(position), convertView);
    }
}
