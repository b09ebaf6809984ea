/*
 * List adapter that turns each ContactPersonInfo into a FriendItemView row. The parts of the row
 * it shows depend on inherited fields (listType, checkMode, mode, currentUid, statusHelper,
 * friendDao) and on three flags set here. bindView first fills the description and time. It then
 * sets up either the check box in check mode, or the resource count or the follow button. Next,
 * showGroupTag may hide those in favour of a group tag. Last, it attaches fresh click listeners
 * that call back into this adapter. The setters do not refresh the list; their values apply the
 * next time a row is bound.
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

public class FriendListAdapter extends com.elnoren.mobile.contacts.ui.BasePersonAdapter {

    /**
     * When true, rows whose person has an empty show description get the attention delete button
     * turned on.
     */
    protected boolean showDelButton = false;

    /**
     * Second selection list, searched by isContactInList with list type 1; its rows get the
     * group_member_mr_checked drawable. It starts empty, and a setter may replace it with null,
     * which isContactInList treats as no match.
     */
    private ArrayList<ContactPersonInfo> checkedList = new ArrayList<ContactPersonInfo>();
    /**
     * When true and not in check mode, rows hide the follow button and resource views and show the
     * person's group name instead.
     */
    private boolean showGroupTag = false;

    public FriendListAdapter(Context context) {
        super(context);
    }

    public void setShowDelButton(boolean showDelButton) {
        this.showDelButton = showDelButton;
    }

    public void setCheckedList(ArrayList<ContactPersonInfo> checkedList) {
        this.checkedList = checkedList;
    }

    public void setShowGroupTag(boolean showGroupTag) {
        this.showGroupTag = showGroupTag;
    }

    @Override
    protected View bindView(ContactPersonInfo item, View convertView) {
        // A recycled view of another type cannot be cast to FriendItemView, so a fresh row is
        // inflated for it.
        if (convertView == null || !(convertView instanceof FriendItemView)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
        }

        FriendItemView view = (FriendItemView) convertView;
        view.moveButton.setText(R.string.common_move);
        view.bindPerson(item, true);
        // The delete button is only switched on here; nothing in this method switches it off.
        if (TextUtils.isEmpty(item.getShowDesc()) && showDelButton) {
            view.setShowAttentionDelButton(true);
        }

        //通讯录的UI
        view.descView.setVisibility(View.VISIBLE);
        // List types 0 and 1 show the time and the school name; other types show the show
        // description and hide the time. In both cases an empty text hides the description view.
        if (listType == 0 || listType == 1) {
            view.timeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getSchoolname())) {
                view.descView.setText(item.getSchoolname());
            } else {
                view.descView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(item.getShowDesc())) {
                view.descView.setText(item.getShowDesc());
            } else {
                view.descView.setVisibility(View.GONE);
            }
            view.timeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getInsertTime() + "")) {
            String time = TimeFormatter.format(item.getInsertTime());
            view.timeView.setText(time);
        }

        // Both follow controls start hidden on each bind, so a recycled row does not keep them.
        // Only the final else branch below turns them on.
        view.friendButton.setVisibility(View.GONE);
        view.friendButtonLayout.setVisibility(View.GONE);
        // In check mode, a person in checkedPersons takes priority over one in checkedList, and
        // each case gets its own checked drawable.
        if (checkMode) {
            view.checkBox.setVisibility(View.VISIBLE);
            if (isContactInList(item.getUid(), 0)) {
                view.checkBox.setChecked(true);
                view.checkBox.setButtonDrawable(R.drawable.group_member_checked);
            } else if (isContactInList(item.getUid(), 1)) {
                view.checkBox.setChecked(true);
                view.checkBox.setButtonDrawable(R.drawable.group_member_mr_checked);
            } else {
                view.checkBox.setChecked(false);
                view.checkBox.setButtonDrawable(R.drawable.state_unchecked);
            }
        } else {
            view.checkBox.setVisibility(View.GONE);

            if (mode == ContactMode.RESOURCE_LIST
                    || mode == ContactMode.RESOURCE_PICK) {
                view.resourceLayout.setVisibility(View.VISIBLE);
                // A negative count clears the text without touching visibility. Zero also shows
                // empty text but makes the view visible, and only positive counts show a number.
                // Example: 5 shows "5", while 0 and -1 both show nothing.
                if (item.getResCount() < 0) {
                    view.resourceCountView.setText("");
                } else {
                    view.resourceCountView.setVisibility(View.VISIBLE);
                    view.resourceCountView.setText(item.getResCount() > 0 ? "" + item.getResCount() : "");
                }
            } else if (currentUid.equals(item.getUid())) {
                // A row for the current user gets no follow button.
                view.friendButton.setVisibility(View.GONE);
                view.friendButtonLayout.setVisibility(View.GONE);
            } else {
                view.friendButton.setVisibility(View.VISIBLE);
                view.friendButtonLayout.setVisibility(View.VISIBLE);
                // The status comes from statusHelper when present. Otherwise friendDao state 1
                // maps to 2, state 2 maps to 3 and anything else maps to 0. Only 3 selects the
                // focus_each label; every other value shows the RemoveFocus label.
                int attentionStatus = 0;
                if (statusHelper != null) {
                    attentionStatus = statusHelper.getRelation(item.getPuid());
                } else {
                    int status = this.friendDao.getFriendState(item.getUid());
                    if (status == 1) {
                        attentionStatus = 2;
                    } else if (status == 2) {
                        attentionStatus = 3;
                    } else {
                        attentionStatus = 0;
                    }
                }
                if (attentionStatus != 3) {
                    view.friendButton.setText(context.getString(R.string.pcenter_contents_RemoveFocus));
                } else {
                    view.friendButton.setText(context.getString(R.string.pcenter_contents_focus_each));
                }
                view.friendButton.setBackgroundResource(R.drawable.gray_btn_border_5);
                view.friendButton.setTextColor(context.getResources().getColor(com.fanzhou.core.R.color.account_gray));
            }
        }

        // Applied after the branches above, so it overrides their visibility choices;
        // refreshLayout runs after the tag is set.
        if (showGroupTag) {
            if (!checkMode) {
                view.friendButton.setVisibility(View.GONE);
                view.friendButtonLayout.setVisibility(View.GONE);
                view.resourceCountView.setVisibility(View.GONE);
                view.resourceLayout.setVisibility(View.GONE);

                String name = friendDao.getGroupName(item.getGid());
                if (!TextUtils.isEmpty(name)) {
                    view.groupTagView.setVisibility(View.VISIBLE);
                    view.groupTagView.setText(name);
                }
                view.refreshLayout();
            }
        }

        // New listener objects are made on each bind, so each holds the row's current item even
        // when views are recycled.
        view.friendButton.setOnClickListener(new AttentionClickListener(this, item));
        view.friendButtonLayout.setOnClickListener(new FocusClickListener(this, item));
        view.moveButton.setOnClickListener(new MoveClickListener(this, item));
        view.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
        view.avatarView.setOnClickListener(new AvatarClickListener(this, item));
        // Only the resource modes make the whole row open its content; read-only mode turns row
        // clicks off.
        if (mode == ContactMode.RESOURCE_LIST
                || mode == ContactMode.RESOURCE_PICK) {
            view.itemLayout.setOnClickListener(new ContentClickListener(this, item));
        }
        if (mode == ContactMode.READ_ONLY) {
            view.itemLayout.setClickable(false);
        }
        return convertView;
    }

    /**
     * List type 0 searches checkedPersons and any other value searches checkedList. An empty uid or
     * a null list gives false.
     */
    protected boolean isContactInList(String uid, int listType) {
        boolean result = false;

        if (listType == 0) {
            if (TextUtils.isEmpty(uid) || checkedPersons == null) {
                return false;
            }
            // The scan stops at the first uid match, so duplicate entries change nothing.
            for (ContactPersonInfo personInfo : checkedPersons) {
                if (uid.equals(personInfo.getUid())) {
                    result = true;
                    break;
                }
            }
        } else {
            if (TextUtils.isEmpty(uid) || checkedList == null) {
                return false;
            }
            for (ContactPersonInfo personInfo : checkedList) {
                if (uid.equals(personInfo.getUid())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
