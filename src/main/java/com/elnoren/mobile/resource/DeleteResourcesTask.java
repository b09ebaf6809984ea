/*
 * Sends a server delete request for the pendingResources of a DeleteDoneTask and posts the outcome
 * to ResourceManager.mainHandler as a DeleteResult. The body carries the user's uid, the app
 * version and a JSON array of cataid/key pairs. Only on a result of 1 does it call
 * ResourceManager.notifySubjectDeleted for the matching resources.
 */
package com.elnoren.mobile.resource;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppVersionInfo;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

class DeleteResourcesTask implements Runnable {
    final DeleteDoneTask doneTask;

    DeleteResourcesTask(DeleteDoneTask doneTask) {
        this.doneTask = doneTask;
    }

    @Override
    public void run() {
        // Stays -1 when the post throws, so DeleteResult can tell a failed request apart from any
        // value the server returns.
        int result = -1;
        try {
            String url = ApiUrls.getDeleteResourceUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(this.doneTask.request.userInfo.getId(), Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppVersionInfo.versionName, Charset.forName("UTF-8")));
            JSONArray array = new JSONArray();
            // pendingResources is a raw List, so each element must be a Resource; any other
            // element throws ClassCastException, which the catch below absorbs.
            for (Resource resource : (List<Resource>) this.doneTask.pendingResources) {
                JSONObject object = new JSONObject();
                object.put("cataid", resource.getCataid());
                object.put("key", resource.getKey());
                array.put(object);
            }

            entity.addPart("data", new StringBody(array.toString(), Charset.forName("UTF-8")));
            String response = HttpUtil.post(url, entity);
            if (!StringUtil.isEmpty(response)) {
                // optInt gives 0 when the response has no "result" field, so a reply without it
                // counts as failure, as does any value other than 1.
                result = new JSONObject(response).optInt("result");
            }

            if (result == 1) {
                // Resources of type 100000001 created by the current user need extra handling
                for (Resource resource : this.doneTask.request.resources) {
                    if (StringUtil.isEqual(resource.getCataid(), "100000001") && StringUtil.isEqual(ContentParser.getCreatorPuid(resource.getContent()), this.doneTask.request.userInfo.getPuid())) {
                        ResourceManager.notifySubjectDeleted(resource);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including exceptions and an empty response, so the main thread
            // always gets exactly one DeleteResult per run.
            ResourceManager.mainHandler.post(new DeleteResult(this, result));
        }
    }
}
