package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.notify.NoticeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts forwarding content to a chat or group.
 */
public class ForwardDispatcher {

    /** Opens the forward target picker with the data to forward. */
    public static void forward(Context context, SourceData data) {
        Intent intent = new Intent(context, ForwardActivity.class);
        // SourceData travels as a Serializable extra, which ForwardActivity reads back with
        // getSerializableExtra.
        intent.putExtra("sourceData", data);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The notice as an attachment (of a message, a reminder). */
    public static Attachment toAttachment(NoticeInfo notice) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(Attachment.TYPE_NOTICE);
        attachment.setAtt_notice(notice);
        return attachment;
    }

    /** The user card (uid, name, avatar) as an attachment. */
    public static Attachment toAttachment(UserForwordInfo card) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(Attachment.TYPE_USER_CARD);
        attachment.setAtt_user(card);
        return attachment;
    }

    /**
     * The attachment of a subject given as resource JSON (cataid, key, content): its type is the
     * source type (3: a subject); null when the JSON does not parse.
     */
    public static Attachment createAttachment(String subjectJson, int sourceType) {
        try {
            JSONObject json = new JSONObject(subjectJson);
            JSONObject content = json.optJSONObject("content");
            AttSubject subject = new AttSubject();
            subject.setUnifiedCateID(json.optString("cataid"));
            // The aid is content's "aid", falling back to the top-level "key" both without content
            // and when content lacks "aid"; {"key":"k1","content":{}} gives "k1".
            subject.setAid(content == null ? json.optString("key") : content.optString("aid", json.optString("key")));
            // Without content the title is null; content without "appname" gives an empty string.
            subject.setChapterTitle(content == null ? null : content.optString("appname"));
            Attachment attachment = new Attachment();
            // The source type is used as the attachment type as it stands.
            attachment.setAttachmentType(sourceType);
            attachment.setAtt_subject(subject);
            return attachment;
        } catch (JSONException e) {
            return null;
        }
    }
}
