/*
 * Listener for the PostDataTask started by SubscribeResProtocol.executeAddSubscription; it shows
 * the loading text before the post and handles the server reply after it. A reply with result 1
 * and a msg object is parsed into the added resource. That resource is collected through
 * ResourceManager into the cfid folder, cached as an AppInfo or RssCollectionsInfo when its
 * content is one, and reported to the page with status 1. A reply without result 1 or a msg object
 * reports status 0 with the key and cataid of the resource that was sent.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.dao.AppInfoResolver;
import com.elnoren.mobile.resource.ContentParser;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceParser;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.rss.dao.RssCollectionCache;
import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.fanzhou.task.AsyncTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeTask extends AsyncTaskListener {

    final SubscribeResProtocol owner;
    final String[] loadingMsgs;
    final long cfid;
    final Resource resource;

    SubscribeTask(SubscribeResProtocol owner, String[] loadingMsgs, long cfid, Resource res) {
        this.owner = owner;
        this.loadingMsgs = loadingMsgs;
        this.cfid = cfid;
        this.resource = res;
    }

    @Override
    public void onPreExecute() {
        // Loading is not shown when the fragment is null or finishing, and onPostExecute skips
        // hiding it under the same test.
        if (owner.fragment == null || owner.fragment.isFinishing()) {
            return;
        }
        owner.webClient.showLoading(loadingMsgs[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        if (owner.fragment == null || owner.fragment.isFinishing()) {
            ;
        } else {
            // 关闭正在"添加收藏"对话框
            owner.webClient.hideLoading();
        }

        // 检验获取结果
        JSONObject json = null;
        try {
            if (result != null) {
                // A null result leaves json null, and so does non-JSON text via the catch; both
                // fall through to the status-0 reply.
                json = new JSONObject((String) result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null && json.optInt("result") == 1) {
            JSONObject jsonMsg = json.optJSONObject("msg");
            if (jsonMsg != null) {
                Resource addedRes = ResourceParser.parseResource(jsonMsg);
                // If msg does not parse into a resource, the method returns without any reply to
                // the page.
                if (addedRes == null) return;
                // SubscribeDoneListener refreshes the resource list when collecting finishes.
                ResourceManager.getInstance().collect(owner.appContext, addedRes, cfid, new SubscribeDoneListener(this), null, null);

                Object content = ContentParser.parseContent(addedRes);    // 从Resource中拿到AppInfo或者RssCollectionInfo对象
                if (content instanceof AppInfo) {
                    AppInfo app = (AppInfo) content;
                    AppInfoResolver cache = AppInfoResolver.getInstance(owner.appContext, addedRes.getCataid());
                    // Each cache insert is skipped when an entry with the same ids already exists,
                    // so repeated adds do not duplicate rows.
                    if (!cache.exists(app.getAid(), app.getOwner(), app.getUnitId())) {
                        cache.insert(app);
                    }
                } else if (content instanceof RssCollectionsInfo) {            // 订阅
                    RssCollectionsInfo rss = (RssCollectionsInfo) content;
                    RssCollectionCache cache = RssCollectionCache.getInstance(owner.appContext);
                    if (!cache.exists(rss.getSiteId(), rss.getUnitId(), rss.getOwner())) {
                        cache.insert(rss);
                    }
                }
                owner.callJs(String.format("{\"key\":%s, \"cataid\":%s, \"status\":%d}", JSONObject.quote(String.valueOf(addedRes.getKey())), JSONObject.quote(String.valueOf(addedRes.getCataid())), 1));
                LoadingDialogManager.getInstance().notifyResult(1);
                return;
            }
        }
        // A failed add reports status 0 using the resource as originally sent, not anything from
        // the server.
        owner.callJs(String.format("{\"key\":%s, \"cataid\":%s, \"status\":%d}", JSONObject.quote(String.valueOf(resource.getKey())), JSONObject.quote(String.valueOf(resource.getCataid())), 0));
    }

}
