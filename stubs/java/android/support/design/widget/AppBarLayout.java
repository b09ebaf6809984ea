/*
 * Stand-in for the design library's AppBarLayout, which no registry serves: a vertical bar that
 * shows its content when expanded and hides it when collapsed.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * AppBarLayout scrolls the bar when collapsed; this only hides the first child.
     */
    public void setExpanded(boolean expanded) {
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
