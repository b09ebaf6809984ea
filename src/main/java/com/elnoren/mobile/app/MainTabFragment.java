package com.elnoren.mobile.app;

import android.content.Intent;

/**
 * A page of the main screen's tabs: told when the sign-in state changes, and opens its
 * fragment-only screens in SwipeBackFragmentContainerActivity.
 */
public class MainTabFragment extends AppBaseFragment {

    public void onLoginStateChanged(boolean isLogin) {
    }

    /** The intent names the fragment class as its component; its extras become the arguments. */
    protected void startFragmentForSwipeBackActivity(Intent intent) {
        Intent container = new Intent(getActivity(), SwipeBackFragmentContainerActivity.class);
        container.putExtras(intent);
        // This is set after the extras are copied, so it replaces any "fragment" extra. The intent
        // must name a component, or getComponent() returns null.
        container.putExtra("fragment", intent.getComponent().getClassName());
        startActivity(container);
    }
}
