/*
 * Stand-in for the design library's TabLayout, which no registry serves: a row of tabs, each
 * drawn by its custom view.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public static class Tab {
        private View customView;

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View view) {
            customView = view;
            return this;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.getCustomView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * An index out of range throws here; TabLayout returns null.
     */
    public Tab getTabAt(int index) {
        return tabs.get(index);
    }
}
