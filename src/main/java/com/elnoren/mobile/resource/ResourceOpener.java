package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;

import org.json.JSONObject;

/**
 * Opens a resource: its page (the content's "url") in the web viewer, under its title.
 */
public class ResourceOpener {

    private final Activity activity;

    public ResourceOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(Resource resource) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(ResourceFolderFragment.titleOf(resource));
        // Content that does not parse as JSON opens with an empty URL, as does content without a
        // "url".
        try {
            params.setUrl(new JSONObject(resource.getContent()).optString("url"));
        } catch (Exception e) {
            params.setUrl("");
        }
        activity.startActivity(new Intent(activity, WebAppCommonViewer.class).putExtra("webViewerParams", params));
    }

    /** Nothing is kept per unit here, so there is nothing to reload. */
    public void reload() {
    }
}
