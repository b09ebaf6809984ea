package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The launcher: the app's tabs. At start it checks that somebody is signed in.
 */
public class MainTabActivity extends FragmentActivity {

    TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        initTabs();
        tabHost.post(new LoginCheckTask(this));
    }

    void initTabs() {
        tabHost.clearAllTabs();
        addTab(getString(R.string.tab_home), R.string.tab_home, 0);
        addTab("tabActive", R.string.tab_active, 1);
        addTab("tabMessage", R.string.tab_message, 2);
        addTab("tabMe", R.string.tab_me, 3);
    }

    private void addTab(String tag, final int titleRes, int index) {
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        indicator.setText(titleRes);
        indicator.setOnTouchListener(new TabTouchListener(this, tag, index));
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                TextView title = new TextView(MainTabActivity.this);
                title.setText(titleRes);
                return title;
            }
        }));
    }

    void setCurrentTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    void onTabTouched() {
    }
}
