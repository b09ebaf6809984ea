package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.ChatMessageItem;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ActivityUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * A chat history row: avatar, sender name (group chats) and text; own messages sit on the
 * right. A bulletin message (boolean attribute "bulletin") is a centred line without avatar.
 */
public class ChatRecordItemView extends LinearLayout {

    public static final String ATTR_BULLETIN = "bulletin";

    public View avatarView;
    private TextView nameView;
    private TextView contentView;

    public ChatRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are looked up once after inflation; bindMessage must not run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    /** Shows the message; true when the row needs nothing more (a bulletin). */
    public boolean bindMessage(ChatMessageItem item) {
        EMMessage message = item.message;
        // A non-text body shows empty text rather than the text a recycled row had.
        contentView.setText(message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
        // Name and long press are reset on every bind because rows are reused; setUserName shows
        // the name again in group chats.
        nameView.setVisibility(GONE);
        avatarView.setOnLongClickListener(null);
        boolean bulletin = message.getBooleanAttribute(ATTR_BULLETIN, false);
        avatarView.setVisibility(bulletin ? GONE : VISIBLE);
        setGravity(bulletin ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        // Own messages use a right-to-left layout, which puts the avatar on the right.
        setLayoutDirection(message.direct() == EMMessage.Direct.SEND ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        return bulletin;
    }

    public void setUserName(String name) {
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);
    }

    /** Loads the avatar; the url is kept as the avatar view's tag. */
    public void setPicUrl(String url) {
        // The tag records which url the view was last given.
        avatarView.setTag(url);
        ActivityUtils.loadImage(getContext(), url, (ImageView) avatarView, R.drawable.icon_user_head_portrait);
    }
}
