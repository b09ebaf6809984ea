/*
 * Binds each contact to a FriendItemView row whose controls depend on the adapter's modes. In
 * check mode the row shows a checkbox, styled by whether the person is in the checked list or the
 * preselected list. In resource modes it shows a resource count. Otherwise it shows a friend
 * button whose label, colours and handler follow the person's relation to the current user. Name,
 * avatar and info taps go to AvatarClickListener. Friend-button taps reach the friend listener
 * through AddFriendListener, ToggleSelectListener or ToggleCheckListener.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.mobile.common.ContactMode;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.util.TimeFormatter;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;

public class PersonAdapter extends BasePersonAdapter
{

    protected boolean selectable;
    /**
     * Holds the preselected persons. setSelectedPersons replaces the list by reference, and
     * isPersonChecked matches against it by uid for type 1.
     */
    private ArrayList<ContactPersonInfo> selectedPersons;
    private boolean showAddButton;
    /**
     * Defaults to 3. Only the value 0 matters: bindFriendAction then hides the friend tag.
     */
    private int displayMode;

    public PersonAdapter(Context context)
    {
        super(context);
        selectable = false;
        selectedPersons = new ArrayList<>();
        showAddButton = false;
        displayMode = 3;
    }

    /**
     * Uses the same defaults as the one-argument constructor, except that the display mode comes
     * from the argument.
     */
    public PersonAdapter(Context context, int i)
    {
        super(context);
        selectable = false;
        selectedPersons = new ArrayList<>();
        showAddButton = false;
        displayMode = 3;
        displayMode = i;
    }

    @Override
    protected View bindView(ContactPersonInfo contactpersoninfo, View view)
    {
        // A recycled view of another class is discarded and a fresh row inflated, because the cast
        // below requires a FriendItemView.
        if (view == null || !(view instanceof FriendItemView))
            view = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
        FriendItemView frienditemview = (FriendItemView)view;
        frienditemview.bindPerson(contactpersoninfo, true);
        if (!TextUtils.isEmpty(contactpersoninfo.getShowDesc()))
            frienditemview.descView.setText(contactpersoninfo.getShowDesc());
        // The time label is shown only for list types 0 and 1, but its text is set for every type.
        if (listType == 0 || listType == 1)
            frienditemview.timeView.setVisibility(View.VISIBLE);
        else
            frienditemview.timeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty((new StringBuilder()).append("").append(contactpersoninfo.getInsertTime()).toString()))
            frienditemview.timeView.setText(TimeFormatter.format(contactpersoninfo.getInsertTime()));
        // Both friend controls start hidden with the toggle listeners attached, so a recycled row
        // does not keep its earlier visibility or handlers. Later branches show them again where
        // needed.
        frienditemview.friendButton.setVisibility(View.GONE);
        frienditemview.friendButtonLayout.setVisibility(View.GONE);
        frienditemview.friendButtonLayout.setOnClickListener(new ToggleCheckListener(this, contactpersoninfo));
        frienditemview.friendButton.setOnClickListener(new ToggleSelectListener(this, contactpersoninfo));
        // The checked list is tested first, so a person in both lists gets the normal checked
        // drawable rather than the preselected one.
        if (checkMode)
        {
            frienditemview.checkBox.setVisibility(View.VISIBLE);
            if (isPersonChecked(contactpersoninfo.getUid(), 0))
            {
                frienditemview.checkBox.setChecked(true);
                frienditemview.checkBox.setButtonDrawable(R.drawable.group_member_checked);
            } else
            if (isPersonChecked(contactpersoninfo.getUid(), 1))
            {
                frienditemview.checkBox.setChecked(true);
                frienditemview.checkBox.setButtonDrawable(R.drawable.group_member_mr_checked);
            } else
            {
                frienditemview.checkBox.setChecked(false);
                frienditemview.checkBox.setButtonDrawable(R.drawable.state_unchecked);
            }
        } else
        {
            frienditemview.checkBox.setVisibility(View.GONE);
            if (mode == ContactMode.RESOURCE_LIST || mode == ContactMode.RESOURCE_PICK)
            {
                frienditemview.resourceLayout.setVisibility(View.VISIBLE);
                // A negative count gives blank text. The count view's visibility is not changed on
                // this path.
                if (contactpersoninfo.getResCount() < 0)
                {
                    frienditemview.resourceCountView.setText("");
                } else
                {
                    frienditemview.resourceCountView.setVisibility(View.VISIBLE);
                    frienditemview.resourceCountView.setText((new StringBuilder()).append("").append(contactpersoninfo.getResCount()).toString());
                }
            } else
            {
                // The current user's own row gets no friend button.
                if (currentUid.equals(contactpersoninfo.getUid()))
                {
                    frienditemview.friendButton.setVisibility(View.GONE);
                    frienditemview.friendButtonLayout.setVisibility(View.GONE);
                } else
                {
                    frienditemview.friendButton.setVisibility(View.VISIBLE);
                    frienditemview.friendButtonLayout.setVisibility(View.VISIBLE);
                    int i;
                    // The relation comes from statusHelper by puid when a helper is set, and
                    // otherwise from friendDao by uid.
                    if (statusHelper != null)
                        i = statusHelper.getRelation(contactpersoninfo.getPuid());
                    else
                    {
                        // Map the stored friend state onto the relation codes used below
                        i = friendDao.getFriendState(contactpersoninfo.getUid());
                        // Example: a stored 1 becomes 2 and shows the "added" label, while a
                        // stored 0 becomes 0 and shows the add button. This path never produces 1,
                        // so the friend tag can appear only through statusHelper.
                        if (i == 1)
                            i = 2;
                        else
                        if (i == 2)
                            i = 3;
                        else
                            i = 0;
                    }
                    bindFriendAction(frienditemview, contactpersoninfo, i);
                }
            }
        }
        // Outside check mode, showAddButton overrides the branches above: the friend controls are
        // shown and the resource views hidden, even in resource modes.
        if (showAddButton && !checkMode)
        {
            frienditemview.friendButton.setVisibility(View.VISIBLE);
            frienditemview.friendButtonLayout.setVisibility(View.VISIBLE);
            frienditemview.resourceCountView.setVisibility(View.GONE);
            frienditemview.resourceLayout.setVisibility(View.GONE);
            friendDao.loadGroup(contactpersoninfo.getGid());
            frienditemview.refreshFriendButton();
        }
        frienditemview.nameView.setOnClickListener(new AvatarClickListener(this, contactpersoninfo));
        frienditemview.avatarView.setOnClickListener(new AvatarClickListener(this, contactpersoninfo));
        frienditemview.infoView.setOnClickListener(new AvatarClickListener(this, contactpersoninfo));
        // Only resource modes make the whole row open content. In share-to-person mode the row is
        // made non-clickable.
        if (mode == ContactMode.RESOURCE_LIST || mode == ContactMode.RESOURCE_PICK)
            frienditemview.itemLayout.setOnClickListener(new ContentClickListener(this, contactpersoninfo));
        if (mode == ContactMode.SHARE_TO_PERSON)
            frienditemview.itemLayout.setClickable(false);
        return view;
    }

    // Type 0 looks in the adapter's checked list, any other type in the preselected persons
    protected boolean isPersonChecked(String s, int i)
    {
        // An empty uid or a null list returns false. Matching is by uid equality and returns at
        // the first hit.
        if (i == 0)
        {
            if (TextUtils.isEmpty(s) || checkedPersons == null)
                return false;
            for (ContactPersonInfo contactpersoninfo : checkedPersons)
            {
                if (s.equals(contactpersoninfo.getUid()))
                    return true;
            }
        } else
        {
            if (TextUtils.isEmpty(s) || selectedPersons == null)
                return false;
            for (ContactPersonInfo contactpersoninfo : selectedPersons)
            {
                if (s.equals(contactpersoninfo.getUid()))
                    return true;
            }
        }
        return false;
    }

    public void setSelectable(boolean flag)
    {
        selectable = flag;
    }

    /**
     * Keeps the caller's list, so changes to it appear on the next bind. A null list makes every
     * type-1 check return false.
     */
    public void setSelectedPersons(ArrayList<ContactPersonInfo> arraylist)
    {
        selectedPersons = arraylist;
    }

    /**
     * Relation codes 2 and 3 give a gray "added" button with the toggle listeners; the two codes
     * differ only in the label. Any other code gives a blue add button wired to AddFriendListener.
     * Code 1 also shows the friend tag unless displayMode is 0.
     */
    protected void bindFriendAction(FriendItemView frienditemview, ContactPersonInfo contactpersoninfo, int i)
    {
        if (i != 2 && i != 3)
        {
            frienditemview.friendButton.setText(context.getString(R.string.pcenter_message_addfirend_addFriend));
            frienditemview.friendButton.setOnClickListener(new AddFriendListener(this, contactpersoninfo));
            frienditemview.friendButtonLayout.setOnClickListener(new AddFriendListener(this, contactpersoninfo));
            frienditemview.friendButton.setBackgroundResource(com.fanzhou.scholarship.R.drawable.blue_btn_border_5);
            frienditemview.friendButton.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        } else
        {
            if (i == 2)
                frienditemview.friendButton.setText(context.getString(R.string.pcenter_message_addfirend_Added));
            else
                frienditemview.friendButton.setText(R.string.persioninfo_added_friend);
            frienditemview.friendButton.setOnClickListener(new ToggleSelectListener(this, contactpersoninfo));
            frienditemview.friendButtonLayout.setOnClickListener(new ToggleCheckListener(this, contactpersoninfo));
            frienditemview.friendButton.setBackgroundResource(R.drawable.gray_btn_border_5);
            frienditemview.friendButton.setTextColor(context.getResources().getColor(com.fanzhou.core.R.color.account_gray));
        }
        if (i == 1)
        {
            if (displayMode == 0)
                frienditemview.friendTagView.setVisibility(View.GONE);
            else
                frienditemview.friendTagView.setVisibility(View.VISIBLE);
        } else
        {
            frienditemview.friendTagView.setVisibility(View.GONE);
        }
    }

    /**
     * The change takes effect the next time each row is bound.
     */
    public void setShowAddButton(boolean flag)
    {
        showAddButton = flag;
    }
}
