package com.elnoren.core;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's support fragments.
 */
public class BaseFragment extends Fragment {

    /** support-v4 r7's Fragment has none: the attached activity. */
    public Context getContext() {
        // Null before the fragment is attached and after it is detached.
        return getActivity();
    }
}
