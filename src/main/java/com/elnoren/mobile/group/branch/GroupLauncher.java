package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Opens a group: TopicListActivity with the extra Bundle "args".
 */
public class GroupLauncher {

    /** group is the bean when the caller holds it, else null; bbsid likewise. */
    public static void openGroup(Activity activity, Serializable group, String groupId, String bbsid) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("bbsid", bbsid);
        // groupInfo is left out rather than stored as null; a reader gets null either way.
        if (group != null) {
            args.putSerializable("groupInfo", group);
        }
        Intent intent = new Intent(activity, TopicListActivity.class);
        // All three values travel inside one Bundle under "args", not as separate extras.
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }
}
