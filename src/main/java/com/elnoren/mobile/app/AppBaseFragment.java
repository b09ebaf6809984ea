package com.elnoren.mobile.app;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class AppBaseFragment extends Fragment {
}
