package com.elnoren.mobile.app;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class AppBaseFragment extends Fragment {

    /** True when the fragment is no longer in a running activity. */
    public boolean isFinishing() {
        // getActivity() returns null once the fragment is detached, so the null check must come
        // before isFinishing().
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    /** The activity the fragment is in (support-v4 r7's Fragment has no getContext). */
    public Context getContext() {
        return getActivity();
    }

    /** Answers whether the fragment handled the back key; by default it does not. */
    public boolean onBackPressed() {
        return false;
    }
}
