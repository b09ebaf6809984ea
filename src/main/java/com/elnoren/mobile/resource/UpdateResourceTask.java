/*
 * Uploads a copied resource to the server's add-resource URL and, when the reply's result is 1,
 * replaces the local row with the server's version. The form fields come from the CopyResult's
 * FolderCopyTask: uid, cataid, key, target cfid and content, plus a source value read from the
 * content and the app version. The outcome is posted as UpdateResult to
 * ResourceManager.mainHandler.
 */
package com.elnoren.mobile.resource;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppVersionInfo;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

class UpdateResourceTask implements Runnable {
    final CopyResult copyResult;

    UpdateResourceTask(CopyResult copyResult) {
        this.copyResult = copyResult;
    }

    @Override
    public void run() {
        int result = -1;
        try {
            String url = ApiUrls.getAddResourceUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(this.copyResult.copyTask.uid, Charset.forName("UTF-8")));
            entity.addPart("cataid", new StringBody(this.copyResult.copyTask.resource.getCataid(), Charset.forName("UTF-8")));
            entity.addPart("key", new StringBody(this.copyResult.copyTask.resource.getKey(), Charset.forName("UTF-8")));
            // Concatenating with "" turns the long cfid into its decimal text, for example 5
            // becomes "5".
            entity.addPart("cfid", new StringBody("" + this.copyResult.copyTask.cfid, Charset.forName("UTF-8")));
            entity.addPart("content", new StringBody(this.copyResult.copyTask.resource.getContent(), Charset.forName("UTF-8")));

            // source stays 0 when content is not valid JSON or has no "_source_" field; that parse
            // error is caught here so the upload still goes ahead.
            int source = 0;
            try {
                source = (new JSONObject(this.copyResult.copyTask.resource.getContent())).optInt("_source_");
            } catch (Exception e) {
                e.printStackTrace();
            }

            entity.addPart("source", new StringBody("" + source, Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppVersionInfo.versionName, Charset.forName("UTF-8")));
            String response = HttpUtil.post(url, entity);
            // An empty reply returns early, but the finally block still posts UpdateResult with
            // -1.
            if (StringUtil.isEmpty(response)) {
                return;
            }
            JSONObject object = new JSONObject(response);
            result = object.optInt("result");
            if (result == 1) {
                // Replace the local copy with the one returned by the server
                JSONObject msg = object.optJSONObject("msg");
                if (msg != null) {
                    // fromJson does not set owner or unitId, so they are filled from the copy task
                    // before the row is rewritten.
                    Resource resource = ResourceUtils.fromJson(msg.toString());
                    if (resource != null) {
                        resource.setOwner(this.copyResult.copyTask.uid);
                        resource.setUnitId(this.copyResult.copyTask.unitId);
                        // Deleting by owner, cataid and key before inserting leaves the server's
                        // copy as the only matching local row; if fromJson returns null, the local
                        // copy stays as FolderCopyTask wrote it.
                        this.copyResult.dao.delete(resource.getOwner(), resource.getCataid(), resource.getKey());
                        this.copyResult.dao.insert(resource);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so each upload posts exactly one UpdateResult, carrying -1 after
            // an exception or an empty reply.
            ResourceManager.mainHandler.post(new UpdateResult(this, result));
        }
    }
}
