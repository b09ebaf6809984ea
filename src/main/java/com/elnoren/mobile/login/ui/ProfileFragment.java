/*
 * onCreate builds a ContactPersonInfo from the "uid" and "name" arguments. onCreateView shows the
 * name and starts two loads. LevelLoadTask fetches the level through a ProgressLoadTask callback.
 * FlowerCounter loads flowers between the current user and the target through a
 * FlowerLoadListener. The static helpers take the fragment as a parameter, so code that holds only
 * a reference to it can update its views. The options menu reads the chat blacklist each time it
 * is built, and a tap starts a BlacklistThread that removes or adds the user.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.flower.FlowerCounter;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.task.CallbackTask;
import com.fanzhou.util.HttpUtil;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;

/**
 * A user's profile (args "uid", "name"): name, flower count and level; its menu puts the user on
 * the chat blacklist or takes them off.
 */
public class ProfileFragment extends BaseFragment {

    static final String LEVEL_URL = "http://api.example/apis/user/getUserLevel?uid=";
    static final int MENU_BLACKLIST = 1;

    ContactPersonInfo targetUser;
    UserFlower userFlower;
    TextView loadingText;
    View loadingLayout;
    private TextView flowerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are required, as LoginInfoActivity supplies them from its extras; a null
        // bundle throws here.
        targetUser = new ContactPersonInfo(getArguments().getString("uid"), getArguments().getString("name"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        ((TextView) v.findViewById(R.id.tvName)).setText(targetUser.getName());
        flowerView = (TextView) v.findViewById(R.id.tvFlowerCount);
        loadingLayout = v.findViewById(R.id.loadingLayout);
        loadingText = (TextView) v.findViewById(R.id.tvLoading);
        // The URL is formed by appending the target uid to the query string.
        new LevelLoadTask(new ProgressLoadTask(this)).execute(LEVEL_URL + targetUser.getUid());
        FlowerCounter.getInstance().loadFlowers(getActivity(), getLoaderManager(),
                LoginManager.getInstance(getActivity()).getCurrentUserId(), targetUser.getUid(), "",
                new FlowerLoadListener(this));
        return v;
    }

    static void setLoadingState(ProfileFragment fragment, int state) {
        // State 0 shows the loading layout; any other value hides it.
        fragment.loadingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    static void updateFlowerCount(ProfileFragment fragment, UserFlowerData data) {
        // Null data is shown as "0".
        fragment.flowerView.setText(String.valueOf(data == null ? 0 : data.getFlowerCount()));
    }

    void refreshFlowerView() {
        // The flower count is hidden while userFlower is null.
        flowerView.setVisibility(userFlower == null ? View.GONE : View.VISIBLE);
    }

    boolean isBlacklisted() {
        // Queries the chat client's contact manager on each call, so the answer reflects the
        // current list.
        return EMClient.getInstance().contactManager().getBlackListUsernames().contains(targetUser.getUid());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The label is chosen once, when the menu is built.
        menu.add(0, MENU_BLACKLIST, 0, isBlacklisted() ? R.string.blacklist_remove : R.string.blacklist_add);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_BLACKLIST) {
            return false;
        }
        // Passes 0 when the user is blacklisted now, to remove them, and 1 otherwise, to add them.
        new BlacklistThread(this, isBlacklisted() ? 0 : 1).start();
        return true;
    }

    /** Loads the user's level ({"result":1,"level":n}); 0 when it is not known. */
    static class LevelLoadTask extends CallbackTask<String, Integer> {

        LevelLoadTask(ProgressLoadTask callback) {
            super(callback);
        }

        @Override
        protected Integer doInBackground(String... urls) {
            try {
                // {"result":1,"level":3} gives 3, and a missing "level" gives 0 through optInt.
                // Any exception, including a null response or bad JSON, also gives 0.
                return new JSONObject(HttpUtil.getString(urls[0], true)).optInt("level");
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
