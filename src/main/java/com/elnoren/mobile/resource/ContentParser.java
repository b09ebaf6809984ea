/*
 * Turns a resource's content string into a typed bean chosen by the resource's cataid, and reads
 * single fields such as "puid" and "owner" straight from the JSON. Each public method returns null
 * instead of throwing when the content is null, malformed or does not fit the bean. parseContent
 * sends course entries to parseCourse. It sends all other entries to the shared Gson-based parse.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.fanzhou.common.GsonHelper;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a resource's JSON content into the bean its cataid names.
 */
public class ContentParser {

    public static Object parseContent(Resource resource) {
        // A null cataid becomes "" because a string switch on null would throw; "" then falls to
        // the default case.
        String cataid = resource.getCataid() == null ? "" : resource.getCataid();
        switch (cataid) {
            case "100000002":
                return parseCourse(resource);
            case "100000011":
                return parse(resource.getContent(), RssChannelInfo.class);
            case "100000015":
                return parse(resource.getContent(), ResWeb.class);
            case "100000016":
                return parse(resource.getContent(), ResVideo.class);
            case "100000017":
                return parse(resource.getContent(), FolderInfo.class);
            case "100000018":
                return parse(resource.getContent(), Region.class);
            case "100000019":
                return parse(resource.getContent(), YunPan.class);
            case "100000020":
                return parse(resource.getContent(), ResTopic.class);
            case "100000021":
                return parse(resource.getContent(), ResNote.class);
            // Any cataid not listed above, including a missing one, is read as AppInfo.
            default:
                return parse(resource.getContent(), AppInfo.class);
        }
    }

    /** A course entry is a Clazz when its content holds its course, else a Course. */
    public static Object parseCourse(Resource resource) {
        try {
            // The presence of the "course" key alone chooses Clazz over Course; null or malformed
            // content is caught below and yields null.
            boolean clazz = new JSONObject(resource.getContent()).has("course");
            return clazz ? parse(resource.getContent(), Clazz.class) : parse(resource.getContent(), Course.class);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Null content returns null before Gson is called, and a JsonParseException also yields null,
     * so callers must check the result for null.
     */
    private static <T> T parse(String content, Class<T> type) {
        if (content == null) {
            return null;
        }
        try {
            return GsonHelper.getInstance().fromJson(content, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The puid of the user who made the resource (content "puid"), or null. */
    public static String parsePuid(String content) {
        try {
            // optString with a null fallback returns null when the key is absent; null or
            // malformed content is caught and also gives null.
            return new JSONObject(content).optString("puid", null);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The puid of whoever made the content (its "owner"), or null. */
    public static String getCreatorPuid(String content) {
        try {
            return new JSONObject(content).optString("owner", null);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns null when the entry has no content or it cannot be read as FolderInfo.
     */
    public static FolderInfo getFolderInfo(Resource resource) {
        return parse(resource.getContent(), FolderInfo.class);
    }
}
