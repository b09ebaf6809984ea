/*
 * Builds the main screen: a TabHost whose tab contents are empty placeholders, while the real
 * pages are fragments in separate containers that onTabChanged shows or hides. onCreate adds the
 * fragments and tabs, reads the current user, and registers listeners with TabStateManager,
 * GroupManager and ResourceRefresher. It also binds AccountService, posts LoginCheckTask, loads
 * groups, resources and counts when someone is signed in, and starts the version check. onDestroy
 * cancels the check, removes those listeners and unbinds. When the service connects, the login
 * callback is added and the view intent is handled.
 */
package com.elnoren.mobile.main.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnoren.mobile.chat.ui.ConversationBaseFragment;
import com.elnoren.mobile.contacts.ui.ContactsFragment;
import com.elnoren.mobile.fanya.flower.FanyaFlowerCounter;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.branch.PersonCenterFragment;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceRefresher;
import com.elnoren.mobile.resource.flower.FlowerCounter;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: the app's tabs, the home tab being the search of my things. At start it checks
 * that somebody is signed in, and it binds AccountService to hear of sign-ins.
 */
public class MainTabActivity extends FragmentActivity implements ServiceConnection,
        TabHost.TabContentFactory, TabHost.OnTabChangeListener {

    TabHost tabHost;
    /**
     * Both counters are reset to 0 whenever initUserData reads the user again.
     */
    int flowerRetryCount;
    int fanyaFlowerRetryCount;
    UserInfo userInfo;
    AccountService.AccountServiceBinder accountService;
    ShareIntentHandler shareIntentHandler;
    VersionUpdater versionUpdater;
    MineSearchFragment mineSearchFragment;
    PersonCenterFragment personCenterFragment;
    /**
     * Each callback is created once, so the same instance registered in onCreate can be removed in
     * onDestroy.
     */
    final MainLoginCallback loginCallback = new MainLoginCallback(this);
    final GroupRefreshCallback groupRefreshCallback = new GroupRefreshCallback(this);
    final ResourceRefreshCallback resourceRefreshCallback = new ResourceRefreshCallback(this);
    /**
     * Both maps are keyed by tab tag and filled together by addTab.
     */
    private final Map<String, TextView> indicators = new HashMap<>();
    private final Map<String, Integer> titles = new HashMap<>();

    /**
     * Redraws one tab's label. For example, a title of "Message" with a count of 3 becomes
     * "Message (3)", and a count of 0 or less shows the plain title. Tags that addTab never added
     * are ignored.
     */
    final TabStateManager.OnTabStateChangedListener tabChangeListener = new TabStateManager.OnTabStateChangedListener() {
        @Override
        public void onTabStateChanged(String tag, int unreadCount) {
            TextView indicator = indicators.get(tag);
            if (indicator != null) {
                // A tag that has an indicator also has a title, because addTab puts both.
                String title = getString(titles.get(tag));
                indicator.setText(unreadCount > 0 ? title + " (" + unreadCount + ")" : title);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        mineSearchFragment = new MineSearchFragment();
        // The home and message pages are added at creation, and the contacts page is added the
        // first time its tab is chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.tab_home_content, mineSearchFragment)
                .add(R.id.tab_message_content, new ConversationBaseFragment()).commit();
        personCenterFragment = PersonCenterFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.tab_me_content, personCenterFragment).commit();
        // The tab-change listener is set before the tabs are added, so the first addTab, which
        // makes tab 0 current, already runs onTabChanged.
        initTabs();
        initUserData();
        // TabStateManager keeps a single listener, so this replaces any earlier one.
        TabStateManager.getInstance(this).setListener(tabChangeListener);
        GroupManager.getInstance(this).addOnGroupChangedListener(groupRefreshCallback);
        ResourceRefresher.getInstance().addOnResourceChangedListener(resourceRefreshCallback);
        shareIntentHandler = new ShareIntentHandler(this);
        // BIND_AUTO_CREATE starts the service if needed. accountService stays null until
        // onServiceConnected runs.
        bindService(new Intent(this, AccountService.class), this, Context.BIND_AUTO_CREATE);
        // Posted rather than run directly, so the check runs after onCreate has returned.
        tabHost.post(new LoginCheckTask(this));
        // userInfo was set by initUserData; the data loads only when someone is signed in.
        if (userInfo != null) {
            GroupManager.getInstance(this).loadGroups(this);
            ResourceManager.getInstance(this).loadResources(this);
            loadUserInfo();
        }
        versionUpdater = new VersionUpdater(this);
        versionUpdater.check();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
        shareIntentHandler.handleViewIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the share handler does not take the result, it goes to the default handling and
        // then to the "Me" fragment.
        if (!shareIntentHandler.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            // The "Me" tab starts its screens from the activity: their results are its own.
            personCenterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late version answer from opening a dialog on this activity.
        versionUpdater.cancel();
        GroupManager.getInstance(this).removeOnGroupChangedListener(groupRefreshCallback);
        ResourceRefresher.getInstance().removeOnResourceChangedListener(resourceRefreshCallback);
        // accountService is null if the service never connected or has disconnected, and then
        // there is no callback to remove.
        if (accountService != null) {
            accountService.removeLoginCallback(loginCallback);
        }
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder of a local AccountService is cast to its binder class.
        accountService = (AccountService.AccountServiceBinder) service;
        accountService.addLoginCallback(loginCallback);
        shareIntentHandler.setLoginListener(accountService);
        // The view intent is handled here as well as in onNewIntent, so an intent that arrives
        // before the service connects is handled once the service is there.
        shareIntentHandler.handleViewIntent();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so that onDestroy skips removing the login callback.
        accountService = null;
    }

    void initTabs() {
        // Clearing first lets initTabs run again; the maps are overwritten tag by tag through put.
        tabHost.clearAllTabs();
        // The home tab's tag is its localized title, unlike the fixed tags of the others, and
        // onTabChanged compares against the same string.
        addTab(getString(R.string.tab_home), R.string.tab_home, 0);
        addTab("tabActive", R.string.tab_active, 1);
        addTab("tabMessage", R.string.tab_message, 2);
        addTab("tabMe", R.string.tab_me, 3);
        addTab("tabContacts", R.string.tab_contacts, 4);
    }

    private void addTab(String tag, int titleRes, int index) {
        // Inflated without attaching, because addTab's indicator attaches it to the tab widget.
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        indicator.setText(titleRes);
        indicator.setOnTouchListener(new TabTouchListener(this, tag, index));
        indicators.put(tag, indicator);
        titles.put(tag, titleRes);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(this));
    }

    /** The tab pages live outside the TabHost's content frame: it gets an empty view. */
    @Override
    public View createTabContent(String tag) {
        // Each call returns a new blank view.
        return new View(this);
    }

    @Override
    public void onTabChanged(String tag) {
        // Each of the four containers is visible only for its own tag. For example, "tabActive"
        // hides all of them and shows the title bar with the R.string.tab_active text.
        boolean home = getString(R.string.tab_home).equals(tag);
        boolean me = "tabMe".equals(tag);
        findViewById(R.id.tab_home_content).setVisibility(home ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab_me_content).setVisibility(me ? View.VISIBLE : View.GONE);
        boolean contacts = "tabContacts".equals(tag);
        findViewById(R.id.tab_contacts_content).setVisibility(contacts ? View.VISIBLE : View.GONE);
        // The contacts fragment is created only when the container holds none, so choosing the tab
        // again reuses the same fragment.
        if (contacts && getSupportFragmentManager().findFragmentById(R.id.tab_contacts_content) == null) {
            ContactsFragment contactsFragment = new ContactsFragment();
            contactsFragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.tab_contacts_content, contactsFragment).commit();
        }
        TextView title = (TextView) findViewById(R.id.tvTabTitle);
        boolean message = "tabMessage".equals(tag);
        findViewById(R.id.tab_message_content).setVisibility(message ? View.VISIBLE : View.GONE);
        // The title bar is shown only for tabs that have no page of their own.
        title.setVisibility(home || message || me || contacts ? View.GONE : View.VISIBLE);
        // titles holds string resource ids, so setText takes the resource overload here.
        title.setText(titles.get(tag));
    }

    void setCurrentTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    void initUserData() {
        // A null user means nobody is signed in.
        userInfo = LoginManager.getInstance(this).getCurrentUser();
        flowerRetryCount = 0;
        fanyaFlowerRetryCount = 0;
        // The fragment is told only once it is attached to the activity.
        if (personCenterFragment != null && personCenterFragment.isAdded()) {
            personCenterFragment.onLoginStateChanged(userInfo != null);
        }
    }

    void loadUserInfo() {
        if (userInfo != null) {
            loadFlowerCount();
            loadFanyaFlowerCount();
        }
    }

    void loadFlowerCount() {
        // userInfo must not be null here; loadUserInfo checks this before calling.
        FlowerCounter.getInstance().loadFlowerCount(userInfo.getId(), new FlowerCountCallback(this));
    }

    void loadFanyaFlowerCount() {
        FanyaFlowerCounter.getInstance().loadFlowerCount(userInfo.getId(), new FanyaFlowerCallback(this));
    }

    void refreshUnreadCount() {
        // Replays the stored count of every tab into its label through the same listener.
        for (String tag : indicators.keySet()) {
            tabChangeListener.onTabStateChanged(tag, TabStateManager.getInstance(this).getUnreadCount(tag));
        }
    }

    void refreshHomeData() {
        // getView is null before the fragment has built its view, and refreshData needs the
        // adapter and views made there.
        if (mineSearchFragment.getView() != null) {
            mineSearchFragment.refreshData();
        }
    }

    /** A touch on a tab leaves the search field: its keyboard goes away. */
    void onTabTouched() {
        // The tab host's window token belongs to the same window as the search field, so hiding
        // with it closes that keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tabHost.getWindowToken(), 0);
    }
}
