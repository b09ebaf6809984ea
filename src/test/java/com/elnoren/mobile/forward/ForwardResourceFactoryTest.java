/*
 * Checks how ForwardResourceFactory turns shared things into Resource objects, covering subject
 * source data, topics, group attachments and cloud-disk files. For each, the test asserts the
 * resulting key, cataid and JSON content, and whether isForwardable accepts the result. Every
 * input is parsed from JSON with the app's Gson helper.
 */
package com.elnoren.mobile.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.GsonHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForwardResourceFactoryTest {

    private final ForwardResourceFactory factory = ForwardResourceFactory.getInstance();

    private static <T> T parse(String json, Class<T> type) {
        return GsonHelper.getInstance().fromJson(json, type);
    }

    @Test
    public void sharedThingsBecomeForwardableResources() throws Exception {
        // subjectJson is itself a JSON string inside the source data, hence the double escaping.
        // The resource key comes from content.aid, here A1.
        SourceData subject = parse("{\"sourceType\":3,\"subjectJson\":\"{\\\"cataid\\\":\\\"100000001\\\","
                + "\\\"content\\\":{\\\"aid\\\":\\\"A1\\\"},\\\"quoteInfo\\\":{}}\"}", SourceData.class);
        Resource app = factory.fromSourceData(subject, RuntimeEnvironment.getApplication());
        assertEquals("A1", app.getKey());
        assertEquals("A1", new JSONObject(app.getContent()).getString("aid"));
        assertTrue(factory.isForwardable(app));

        // A char array starts as all '\0', so replacing that character yields a 90-character run
        // of 'x'.
        String content = new String(new char[90]).replace('\0', 'x');
        Topic topic = parse("{\"id\":42,\"title\":\"\",\"content\":\"" + content + "\",\"createrId\":7,"
                + "\"group\":{\"id\":\"g1\",\"bbsid\":\"b1\",\"name\":\"G\"}}", Topic.class);
        Resource topicRes = factory.fromTopic(topic.getGroup(), topic);
        assertEquals("100000020", topicRes.getCataid());
        JSONObject topicContent = new JSONObject(topicRes.getContent());
        // The topic's title is empty, yet the resource title is 80 characters long, so it is the
        // 90-character content cut to 80.
        assertEquals(80, topicContent.getString("title").length());
        assertEquals("g1", topicContent.getString("circleId"));
        // The numeric createrId 7 is stored as the string "7".
        assertEquals("7", topicContent.getString("createrId"));

        ForwardParams params = new ForwardParams();
        // A group attachment (type 7) maps its bbsId to the key and its groupId to the content id.
        // The result is not forwardable.
        params.setAttachmentList(java.util.Collections.singletonList(parse(
                "{\"attachmentType\":7,\"att_group\":{\"groupId\":\"g9\",\"bbsId\":\"b9\"}}", com.elnoren.mobile.group.Attachment.class)));
        Resource group = factory.fromAttachments(new SourceData(), params);
        assertEquals("b9", group.getKey());
        assertEquals("g9", new JSONObject(group.getContent()).getString("id"));
        assertFalse(factory.isForwardable(group));

        // A cloud-disk file keeps its id as the key and gets cataid 100000019.
        Resource file = factory.fromCloudDisk(parse("{\"id\":\"f1\",\"name\":\"a.txt\"}", CloudDiskFile.class), parse("{\"id\":\"u1\"}", UserInfo.class));
        assertEquals("f1", file.getKey());
        assertEquals("100000019", file.getCataid());
    }

    @Test
    public void aSubjectWithoutQuoteInfoAndAWebAttachmentWithoutUrlAreConverted() {
        // Without quoteInfo, the subject still converts and takes its key from content.aid.
        SourceData subject = parse("{\"sourceType\":3,\"subjectJson\":\"{\\\"cataid\\\":\\\"100000001\\\","
                + "\\\"content\\\":{\\\"aid\\\":\\\"A2\\\"}}\"}", SourceData.class);
        assertEquals("A2", factory.fromSourceData(subject, RuntimeEnvironment.getApplication()).getKey());

        ForwardParams params = new ForwardParams();
        // A type 25 attachment with no url still becomes a resource with cataid 100000015.
        params.setAttachmentList(java.util.Collections.singletonList(parse(
                "{\"attachmentType\":25}", com.elnoren.mobile.group.Attachment.class)));
        assertEquals("100000015", factory.fromAttachments(new SourceData(), params).getCataid());
    }
}
