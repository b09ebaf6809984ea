/*
 * Checks the resource parsing and helper rules with no server involved. It covers the channel-list
 * parser, the value and suffix filters, the category checks on CataidConstants, a YunPan parcel
 * round trip and the show and hide of ChapterFooterView. Each test builds its own input inline,
 * often through the res helper from ResourceOperationManagerTest, and shares no state with the
 * others.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.res;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceRulesTest {

    @Test
    public void parsesTheChannelListInItsOrder() {
        // The parser appends into list and controls and returns only the result code, so both must
        // be created by the caller.
        List<Resource> list = new ArrayList<>();
        List<ResControl> controls = new ArrayList<>();
        // The input has one entry each in customFolderList, topsignChannelList and channelList, an
        // empty fixChannelList and one cataChannelList entry; the folder entry carries cfid 3
        // itself and 5 inside content.
        int result = ResourceParser.parseChannelListWithControls("{\"result\":1,"
                + "\"customFolderList\":[{\"cataid\":\"100000017\",\"key\":\"f\",\"cfid\":3,\"content\":{\"cfid\":5}}],"
                + "\"topsignChannelList\":[{\"cataid\":\"100000001\",\"key\":\"t\",\"content\":{}}],\"fixChannelList\":[],"
                + "\"channelList\":[{\"cataid\":\"100000002\",\"key\":\"c\",\"content\":{}}],"
                + "\"cataChannelList\":[{\"cataid\":\"100000003\",\"available\":1}]}", list, controls);
        assertEquals(1, result);
        // The keys come back as f, t, c, so entries follow the order of the lists in the JSON.
        assertEquals(Arrays.asList("f", "t", "c"), Arrays.asList(list.get(0).getKey(), list.get(1).getKey(), list.get(2).getKey()));
        // The folder's cfid is the 3 on the entry, not the 5 in its content, and an entry with no
        // cfid reads as -1.
        assertEquals(3, list.get(0).getCfid());
        assertEquals(-1, list.get(1).getCfid());
        // The single cataChannelList entry yields exactly one control.
        assertEquals(1, controls.size());
        // With result 0 the parser returns 0, adds nothing and does not clear the list, so it
        // still holds the three entries from the first parse.
        assertEquals(0, ResourceParser.parseChannelList("{\"result\":0,\"channelList\":[{\"key\":\"c\",\"content\":{}}]}", list));
        assertEquals(3, list.size());
    }

    @Test
    public void listsAnEntryThatHasNoContent() {
        List<Resource> list = new ArrayList<>();
        // An entry with no content object is still listed rather than dropped.
        assertEquals(1, ResourceParser.parseChannelList("{\"result\":1,\"channelList\":[{\"cataid\":\"100000001\",\"key\":\"n\"}]}", list));
        assertEquals("n", list.get(0).getKey());
    }

    @Test
    public void filtersMatchByValueAndCloudFileSuffix() {
        // A null filter list accepts every value, while an empty list accepts none.
        assertTrue(ResourceUtils.matchesAny("a", null));
        assertFalse(ResourceUtils.matchesAny("a", Collections.<String>emptyList()));
        // The suffix match ignores case, so PDF passes a pdf filter.
        assertTrue(ResourceUtils.matchesSuffix(res("100000019", "y", -1, "{\"suffix\":\"PDF\"}"), Arrays.asList("pdf")));
        assertFalse(ResourceUtils.matchesSuffix(res("100000019", "y", -1, "{\"suffix\":\"doc\"}"), Arrays.asList("pdf")));
        // The norder field of the JSON becomes the order.
        assertEquals(4, ResourceUtils.fromJson("{\"cataid\":\"1\",\"key\":\"k\",\"norder\":4}").getOrder());
    }

    @Test
    public void tellsCategoriesApart() {
        assertTrue(CataidConstants.isSpecialCata("0"));
        assertFalse(CataidConstants.isSpecialCata("100000002"));
        // The same cataid gives opposite answers for keys tea1 and stu1, so the key takes part in
        // the decision.
        assertTrue(CataidConstants.canOpenDirectly(res("100000002", "tea1", -1, "{}")));
        assertFalse(CataidConstants.canOpenDirectly(res("100000002", "stu1", -1, "{}")));
        assertTrue(CataidConstants.isLibraryApp(res("0", "l", -1, "{\"appId\":\"tushu\"}")));
        new CataidConstants();
        assertEquals("云盘", CataidConstants.cataNames.get("100000019"));
    }

    @Test
    public void cloudFileSurvivesAParcel() {
        YunPan yunPan = new YunPan();
        yunPan.setSuffix("pdf");
        yunPan.setIsfile(true);
        yunPan.setFileNum(3);
        yunPan.setFiletype("doc");
        Parcel parcel = Parcel.obtain();
        yunPan.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or createFromParcel would start
        // after the written data.
        parcel.setDataPosition(0);
        YunPan copy = YunPan.CREATOR.createFromParcel(parcel);
        assertEquals("pdf", copy.getSuffix());
        assertTrue(copy.isfile());
        assertEquals(3, copy.getFileNum());
        assertEquals("doc", copy.getFiletype());
    }

    @Test
    public void chapterFooterHidesAndShowsItsContent() {
        ChapterFooterView footer = new ChapterFooterView(RuntimeEnvironment.getApplication());
        footer.hide();
        assertEquals(View.GONE, footer.findViewById(com.fanzhou.core.R.id.content_view).getVisibility());
        footer.show();
        assertEquals(View.VISIBLE, footer.findViewById(com.fanzhou.core.R.id.content_view).getVisibility());
    }
}
