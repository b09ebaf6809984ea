package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.yanchengshi.R;

/**
 * A person row of the friend and person lists (root of activity_myfriends_item): avatar, name,
 * description, time, check box, friend (follow) button, resource count, group tag, move and
 * delete buttons. The adapters set what each row shows.
 */
public class FriendItemView extends LinearLayout {

    public View avatarView;
    public TextView nameView;
    public TextView descView;
    public TextView timeView;
    public CheckBox checkBox;
    public View itemLayout;
    public View infoView;
    public TextView friendButton;
    public View friendButtonLayout;
    public View resourceLayout;
    public TextView resourceCountView;
    public View friendTagView;
    public TextView groupTagView;
    public TextView moveButton;
    public View deleteButton;

    public FriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The fields are looked up once, after the layout's children exist. An id missing from
        // activity_myfriends_item leaves its field null, and a view of another type there makes
        // the cast throw.
        super.onFinishInflate();
        avatarView = findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        descView = (TextView) findViewById(R.id.tvDesc);
        timeView = (TextView) findViewById(R.id.tvTime);
        checkBox = (CheckBox) findViewById(R.id.cbCheck);
        itemLayout = findViewById(R.id.llItem);
        infoView = findViewById(R.id.llInfo);
        friendButton = (TextView) findViewById(R.id.tvFriend);
        friendButtonLayout = findViewById(R.id.llFriend);
        resourceLayout = findViewById(R.id.llResource);
        resourceCountView = (TextView) findViewById(R.id.tvResCount);
        friendTagView = findViewById(R.id.tvFriendTag);
        groupTagView = (TextView) findViewById(R.id.tvGroupTag);
        moveButton = (TextView) findViewById(R.id.tvMove);
        deleteButton = findViewById(R.id.tvDelete);
    }

    /** Shows the person's name; the row's optional parts start hidden, the avatar as asked. */
    public void bindPerson(ContactPersonInfo person, boolean showAvatar) {
        nameView.setText(person.getName());
        // Cleared rather than left alone, so a reused row shows no earlier person's description.
        descView.setText("");
        avatarView.setVisibility(showAvatar ? VISIBLE : GONE);
        resourceLayout.setVisibility(GONE);
        friendTagView.setVisibility(GONE);
        groupTagView.setVisibility(GONE);
        // Move and delete start hidden too. Show them after this call, or bindPerson hides them
        // again.
        setShowAttentionDelButton(false);
    }

    /** The move and delete buttons (of a person the user follows). */
    public void setShowAttentionDelButton(boolean show) {
        moveButton.setVisibility(show ? VISIBLE : GONE);
        deleteButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** The friend button's area follows the button's visibility. */
    public void refreshFriendButton() {
        // Call this after changing friendButton's visibility, because the area does not follow it
        // by itself.
        friendButtonLayout.setVisibility(friendButton.getVisibility());
    }

    /** Lays the row out again after its parts changed. */
    public void refreshLayout() {
        // Nothing here is reset; this only asks for a new measure and layout.
        requestLayout();
    }
}
