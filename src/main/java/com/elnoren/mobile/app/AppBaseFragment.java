package com.elnoren.mobile.app;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class AppBaseFragment extends Fragment {

    /** Whether the host activity is gone or closing. */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /** Handles the back key; false leaves it to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
