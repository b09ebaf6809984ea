/*
 * Sends a server delete for the pendingResources of a NotifyRemovedTask and posts the outcome to
 * ResourceManager.mainHandler as a SyncResult. The body holds the request's uid, the app version
 * and a JSON array of cataid/key pairs. Unlike DeleteResourcesTask, it takes no further action on
 * success.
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

class SyncResourcesTask implements Runnable {
    final NotifyRemovedTask notifyTask;

    SyncResourcesTask(NotifyRemovedTask notifyTask) {
        this.notifyTask = notifyTask;
    }

    @Override
    public void run() {
        // Stays -1 when the post or parsing throws, which SyncResult can tell apart from a server
        // reply.
        int result = -1;
        try {
            String url = ApiUrls.getDeleteResourceUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(this.notifyTask.request.uid, Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppVersionInfo.versionName, Charset.forName("UTF-8")));
            JSONArray array = new JSONArray();
            // pendingResources is a raw List, so each element must be a Resource; anything else
            // throws ClassCastException and ends up in the catch.
            for (Resource resource : (List<Resource>) this.notifyTask.pendingResources) {
                JSONObject object = new JSONObject();
                object.put("cataid", resource.getCataid());
                object.put("key", resource.getKey());
                array.put(object);
            }

            entity.addPart("data", new StringBody(array.toString(), Charset.forName("UTF-8")));
            String response = HttpUtil.post(url, entity);
            if (!StringUtil.isEmpty(response)) {
                // A reply without "result" yields 0 from optInt, as does an empty one that skips
                // this line and keeps -1.
                result = new JSONObject(response).optInt("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally means exactly one SyncResult per run, whatever happened above.
            ResourceManager.mainHandler.post(new SyncResult(this, result));
        }
    }
}
