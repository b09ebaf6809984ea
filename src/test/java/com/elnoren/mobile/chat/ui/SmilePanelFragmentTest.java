/*
 * Robolectric test for the emoji panel fragment. The panel is hosted in a bare FragmentActivity
 * with a listener that collects picked items. The test then checks that the emoji are split over
 * pages of 28 with the indicator shown, and that a tap on a grid cell hands that emoji to the
 * listener.
 */
package com.elnoren.mobile.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmilePanelFragmentTest {

    @Test
    public void panelPagesTheEmojiByTwentyEightAndHandsATappedOneToItsListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmilePanelFragment panel = new SmilePanelFragment();
        final List<SmileUtils.SmileItem> picked = new ArrayList<>();
        // Each emoji handed to the listener is appended to picked.
        panel.setListener(picked::add);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commit();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) panel.getView().findViewById(R.id.viewPager);
        // The page count is the ceiling of size / 28, written as (size + 27) / 28; for example, 60
        // emoji gives 87 / 28 = 3 pages.
        assertEquals((SmilePanelFragment.smiles.size() + 27) / 28, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.vIndicator).getVisibility());
        GridView page = (GridView) pager.getChildAt(0).findViewById(R.id.gv_smile);
        // The first page is expected to be full, with 28 cells.
        assertEquals(28, page.getAdapter().getCount());
        // Clicking grid position 3 should pass the fourth emoji, the same instance, to the
        // listener.
        page.performItemClick(page.getChildAt(3), 3, 3);
        assertSame(SmilePanelFragment.smiles.get(3), picked.get(0));
    }
}
