/*
 * Exercises the course knowledge list as a chapter-and-section tree. The test seeds a stub server
 * with a course holding two level-1 entries and two level-2 entries under the first, then opens
 * the activity with that course id. Once all four rows have loaded, it checks how each row is
 * styled and how ticking a checkbox spreads to other rows. The helpers build a fresh row view from
 * the activity's adapter on every call, so each assertion reads the adapter's current state rather
 * than a cached view.
 */
package com.elnoren.mobile.fanya.ui;

import static com.elnoren.mobile.fanya.ui.CourseScreenFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FanyaRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    private KnowledgeActivity activity;

    private View row(int position) {
        return activity.adapter.getView(position, null, activity.listView);
    }

    private CheckBox box(int position) {
        // The checkbox id comes from the bookstore library's resources, while the other row ids
        // come from the app's own R.
        return (CheckBox) row(position).findViewById(com.fanzhou.bookstore.R.id.cbSelector);
    }

    @Test
    public void chapterChecksItsSectionsAndSectionsOnlyThemselves() throws Exception {
        StubServer.start();
        String course = FanyaRoutes.addCourse("u-k", "语文", "周");
        FanyaRoutes.addKnowledge(course, 1, "第一章");
        FanyaRoutes.addKnowledge(course, 2, "1.1");
        FanyaRoutes.addKnowledge(course, 2, "1.2");
        FanyaRoutes.addKnowledge(course, 1, "第二章");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeActivity.class);
        intent.putExtra("courseId", course);
        activity = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
        // The list loads in the background, so this polls until the adapter holds all four seeded
        // entries.
        waitFor(() -> activity.adapter.getCount() == 4);

        View chapter = row(0);
        assertEquals("第一章", ((TextView) chapter.findViewById(R.id.tv_part_title)).getText().toString());
        // Chapter rows hide the divider; section rows show it and draw their title in opaque grey
        // (0xFF808080).
        assertEquals(View.GONE, chapter.findViewById(R.id.item_divider).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_divider).getVisibility());
        assertEquals(0xFF808080, ((TextView) row(1).findViewById(R.id.tv_part_title)).getCurrentTextColor());

        // Ticking chapter 1 also ticks its two sections (rows 1 and 2) but not the next chapter at
        // row 3.
        box(0).performClick();
        assertTrue(box(0).isChecked());
        assertTrue(box(1).isChecked());
        assertTrue(box(2).isChecked());
        assertFalse(box(3).isChecked());

        // Unticking a section leaves its chapter and its sibling ticked, so propagation only runs
        // downward from a chapter.
        box(1).performClick();
        assertFalse(box(1).isChecked());
        assertTrue(box(0).isChecked());
        assertTrue(box(2).isChecked());
    }
}
