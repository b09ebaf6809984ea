/*
 * Parses the loaded reply. On result 1 it turns the "msg" object into a Resource and opens
 * WebAppViewerActivity with that resource's title and the "url" field of its content JSON. Any
 * other result, an unparseable reply, or a null from ResourceUtils.fromJson ends in a toast: the
 * server's errorMsg, or the stock failure text when that is empty. Nothing happens if the fragment
 * has no activity.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceFolderFragment;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a search hit once its detail {"result", "msg": resource, "errorMsg"} has loaded.
 */
class SearchTaskCallback {

    final SubscriptionSearchFragment fragment;

    final Resource resource;

    SearchTaskCallback(SubscriptionSearchFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    void onLoaded(String json) {
        // The load finishes asynchronously, so the fragment may have been detached meanwhile; with
        // no activity, no toast or screen can be started.
        if (fragment.getActivity() == null) {
            return;
        }
        Resource detail = null;
        String error = null;
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("result") == 1) {
                detail = ResourceUtils.fromJson(reply.getJSONObject("msg").toString());
            } else {
                error = reply.optString("errorMsg");
            }
        } catch (JSONException | NullPointerException e) {
            // Clearing error on a parse failure makes the toast fall back to the stock message.
            error = null;
        }
        if (detail == null) {
            // For example, {"result":0,"errorMsg":""} leaves an empty error, so the stock text is
            // shown.
            ToastUtil.showToast(fragment.getActivity(), error != null && error.length() > 0 ? error
                    : fragment.getString(R.string.search_hit_load_failed));
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setTitle(ResourceFolderFragment.titleOf(detail));
        try {
            // optString gives "" when the content has no "url"; content that is not JSON also ends
            // in "", and the viewer still opens.
            params.setUrl(new JSONObject(detail.getContent()).optString("url"));
        } catch (JSONException | NullPointerException e) {
            params.setUrl("");
        }
        Intent intent = new Intent(fragment.getActivity(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        fragment.startActivity(intent);
    }
}
