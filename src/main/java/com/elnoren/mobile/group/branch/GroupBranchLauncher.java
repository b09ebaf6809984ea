/*
 * Starts GroupBranchActivity with the group put into the extra it reads.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.group.Group;

/**
 * Opens a group's branch page.
 */
public class GroupBranchLauncher {

    public static void open(Activity activity, Group group) {
        Intent intent = new Intent(activity, GroupBranchActivity.class);
        // Group is both Parcelable and Serializable, so without the cast putExtra is ambiguous;
        // the cast also matches getParcelableExtra on the other side.
        intent.putExtra("group", (android.os.Parcelable) group);
        activity.startActivity(intent);
    }
}
