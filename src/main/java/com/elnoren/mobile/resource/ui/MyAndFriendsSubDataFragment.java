package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.resource.ResourceRefresher;

/**
 * The subscriptions of the user and his friends.
 */
public class MyAndFriendsSubDataFragment extends Fragment {

    /** The user's resources changed elsewhere: the screens showing them reload. */
    public static void notifyDataChanged(Context context) {
        // The change goes out through ResourceRefresher, whatever context is passed.
        ResourceRefresher.getInstance().notifyResourceChanged();
    }
}
