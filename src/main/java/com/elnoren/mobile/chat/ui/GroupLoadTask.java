/*
 * Fetches a chat group from the server in the background, stores it through ChatMessageManager,
 * and hands it to the ChattingActivity on the main thread. A HyphenateException leaves the result
 * null and records its error code in a field that onGroupLoaded reads afterward. A loaded group
 * reveals the group info button. A null group with code 605 shows a toast, deletes the group's
 * conversation and closes the activity.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.manager.ChatMessageManager;
import com.elnoren.mobile.group.ui.GroupShowFragment;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.ToastUtil;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

class GroupLoadTask extends AsyncTask<String, Void, EMGroup> {

    final ChattingActivity activity;
    final String groupId;
    private int errorCode = 0;

    GroupLoadTask(ChattingActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    protected void onPostExecute(EMGroup chatGroup) {
        onGroupLoaded(chatGroup);
    }

    @Override
    protected EMGroup doInBackground(String... params) {
        return loadGroup(params);
    }

    protected EMGroup loadGroup(String... params) {
        try {
            // Uses groupId from the constructor; the parameters passed to execute are ignored.
            EMGroup group = ChatMessageManager.getGroupFromServer(groupId);
            ChatMessageManager.updateGroup(group);
            return group;
        } catch (HyphenateException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
        }
        return null;
    }

    protected void onGroupLoaded(EMGroup chatGroup) {
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        // Called with null as well, so the activity can receive a null group.
        activity.setGroup(chatGroup);
        if (chatGroup != null) {
            activity.btnGroupInfo.setVisibility(View.VISIBLE);
        } else {
            // 605: the group no longer exists
            if (errorCode == 605) {
                ToastUtil.showToast(activity, "群聊已解散");
                new GroupShowFragment().deleteGroupConversation(activity, activity.chatId);
                activity.finish();
            }
        }
    }
}
