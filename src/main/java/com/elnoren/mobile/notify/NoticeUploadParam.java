package com.elnoren.mobile.notify;

import com.elnoren.mobile.group.Attachment;
import com.fanzhou.common.GsonHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice as it is sent to the server (also kept as the editor's draft).
 */
public class NoticeUploadParam {

    private String title;
    private String content;
    /**
     * Null in the draft that onPause saves, so a loaded draft brings back no attachments.
     */
    private List<Attachment> attachments;

    public NoticeUploadParam(String title, String content, List<Attachment> attachments) {
        this.title = title;
        this.content = content;
        this.attachments = attachments;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The request form: the author, the texts, the attachments as JSON and the classes it goes to. */
    public List<NameValuePair> toParams(String uid, List<String> clazzIds) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("attachment", GsonHelper.getInstance().toJson(attachments)));
        // An empty list gives an empty string, and the list must not be null. Example: ["a", "b"]
        // gives "a,b".
        params.add(new BasicNameValuePair("clazzIds", String.join(",", clazzIds)));
        return params;
    }
}
