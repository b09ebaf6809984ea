/*
 * Handles the CLIENT_SUBSCRIBE_RES message, which adds a resource sent by the web page to the
 * signed-in user's collections or resource folders. subscribe is the entry point: after a login
 * check, the message's collectionFolder and ignoreFolder flags choose among three paths. One path
 * uploads through ResourceCollectManager, one inserts locally into CollectionResourceCache for one
 * cataid, and one makes a server post through executeAddSubscription. That post runs in a
 * PostDataTask whose listener, SubscribeTask, reads this class's fragment, webClient and
 * appContext fields. Each path reports success to the page as JSON with key, cataid and status.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.UserSession;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.AddFriendsActivity;
import com.elnoren.mobile.login.LoginChecker;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.ContentParser;
import com.elnoren.mobile.resource.FolderPickerDialog;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceCollectManager;
import com.elnoren.mobile.resource.ResourceOperationManager;
import com.elnoren.mobile.resource.ResourceOperator;
import com.elnoren.mobile.resource.ResourceParser;
import com.elnoren.mobile.resource.dao.CollectionResourceCache;
import com.elnoren.mobile.resource.dao.ResourceCache;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.PostDataTask;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.loader.Result;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*******
 * 向“我的资源”中添加一个“比较新”的资源的js协议
 */
public class SubscribeResProtocol extends BaseJsProtocol {

    /**
     * Package-private so SubscribeTask can show and hide loading and reply on the same client.
     */
    WebClient webClient;
    /**
     * SubscribeTask checks this fragment before touching the loading UI.
     */
    WebAppViewerFragment fragment;
    /**
     * Application context used for the caches, the uid lookup and SubscribeTask's cache work.
     */
    Context appContext;

    /**
     * Source of the optional extras JSON whose cfid overrides the folder passed to
     * executeAddSubscription.
     */
    private WebViewerParams webViewerParams;
    /**
     * The last started add task; a new add is refused while it is unfinished.
     */
    private PostDataTask addTask;
    private UserInfo currentUser;

    public SubscribeResProtocol(Activity activity, WebClient webClient, WebViewerParams webViewerParams, WebAppViewerFragment fragment) {
        super(activity, webClient);
        protocolName = "CLIENT_SUBSCRIBE_RES";
        this.webViewerParams = webViewerParams;
        this.webClient = webClient;
        this.fragment = fragment;
        this.appContext = activity.getApplicationContext();
        // The user is captured here and again for each subscribe, so the cache checks use the user
        // signed in at that time.
        currentUser = LoginManager.getInstance(getActivity()).getCurrentUser();
    }

    @Override
    public void handleMessage(String msg) {
        subscribe(msg);
    }

    public void subscribe(String msg) {
        // Nothing is parsed or added when the login check fails.
        if (!LoginChecker.checkLogin(activity, false)) return;
        currentUser = LoginManager.getInstance(getActivity()).getCurrentUser();

        // Both flags default to 0, so a message that is not valid JSON takes the folder-picker
        // path below.
        int ignoreFolder = 0;
        int collectionFolder = 0;
        // 解析是否要加到“资源夹”
        try {
            JSONObject object = new JSONObject(msg);
            ignoreFolder = object.optInt("ignoreFolder", 0);
            collectionFolder = object.optInt("collectionFolder", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 只加到“我的收藏”中
        if (collectionFolder == 1) {
            // collectionFolder 1 takes precedence over ignoreFolder: the resource is only uploaded
            // to the collection and the folder logic is skipped.
            addCollection(msg);
            return;
        }
        if (ignoreFolder == 0) {
            // collectResource returns true for cataid 100000002 resources, which are stored
            // locally and never reach the picker or the server post.
            if (collectResource(msg)) {
                return;
            }

            // Otherwise the user picks a folder, and the add starts only from onSelected with the
            // chosen folder id.
            FolderPickerDialog dialog = new FolderPickerDialog(getActivity(), 1);
            dialog.setOnFolderSelectListener(new FolderPickerDialog.OnFolderSelectListener() {

                @Override
                public void onSelected(long folderId, String folderPath) {
                    executeAddSubscription(msg, folderId);
                }
            });

            dialog.showDialog();
        } else {
            // A non-zero ignoreFolder skips the picker but still lets cataid 100000002 resources
            // be stored locally first.
            if (collectResource(msg)) {
                return;
            }
            // -1 means no folder was picked; executeAddSubscription may still replace it with a
            // cfid from the extras.
            executeAddSubscription(msg, -1L);
        }
    }


    /**
     * 添加资源到收藏
     */
    public void addCollection(String msg) {
        final Resource resource = ResourceParser.parseResource(msg);
        // The upload result comes back on SubscribeCallback, which replies to the page only on
        // success.
        ResourceCollectManager.getInstance().upload(getActivity(), resource, new SubscribeCallback(resource));
    }

    /**
     * Upload callback for addCollection; it holds the parsed resource so the reply can echo its
     * key and cataid.
     */
    class SubscribeCallback implements ResourceCollectManager.CollectCallback {
        Resource resource;

        public SubscribeCallback(Resource resource) {
            this.resource = resource;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(Result result) {
            // The reply is posted to the web client's UI handler instead of being sent from the
            // callback's own thread.
            webClient.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A failed upload sends no reply at all to the page.
                    if (!result.isSuccess()) {
                        return;
                    }
                    // JSONObject.quote escapes each value, and String.valueOf turns a null key or
                    // cataid into the quoted text "null". For example, key abc and cataid
                    // 100000002 give {"key":"abc", "cataid":"100000002", "status":1}.
                    callJs(String.format("{\"key\":%s, \"cataid\":%s, \"status\":%d}", JSONObject.quote(String.valueOf(resource.getKey())), JSONObject.quote(String.valueOf(resource.getCataid())), 1));

                }
            });
        }
    }

    /**
     * Returns true whenever the parsed resource has cataid 100000002, whether or not it was
     * inserted, and callers then stop. An empty message, an unparsable resource or another cataid
     * returns false.
     */
    private boolean collectResource(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return false;
        }
        final Resource resource = ResourceParser.parseResource(msg);
        if (resource != null && StringUtil.isEqual(resource.getCataid(), "100000002")) {
            // 不存在时才添加
            CollectionResourceCache resourceCache = CollectionResourceCache.getInstance(appContext);
            // The duplicate check uses the current user, cataid and key, so a repeated add neither
            // inserts nor replies but still returns true.
            if (!resourceCache.exists(currentUser.getId(), resource.getCataid(), resource.getKey())) {
                // 设置所属用户id
                resource.setOwner(currentUser.getId());
                resourceCache.insert(resource);
                // After the insert, the page gets status 1, LoadingDialogManager is told result 1,
                // and ResourceOperator refreshes the list.
                callJs(String.format("{\"key\":%s, \"cataid\":%s, \"status\":%d}", JSONObject.quote(String.valueOf(resource.getKey())), JSONObject.quote(String.valueOf(resource.getCataid())), 1));
                LoadingDialogManager.getInstance().notifyResult(1);
                if (StringUtil.isEqual("100000002", resource.getCataid())) {
                    ResourceOperator.getInstance().refresh(getActivity());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 直接添加为收藏
     */
    private boolean collectAppResource(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return false;
        }
        // Local add for cataid 100000001 resources, made only when the puid parsed from the
        // resource content equals the session puid. A different puid, an empty message or another
        // cataid returns false.
        final Resource resource = ResourceParser.parseResource(msg);
        if (resource != null && StringUtil.isEqual(resource.getCataid(), "100000001")) {
            LoginManager.getInstance(activity).getCurrentUser();
            String resourcePuid = ContentParser.parsePuid(resource.getContent());
            if (!StringUtil.isEqual(resourcePuid, UserSession.getPuid(activity))) {
                return false;
            } else {
                // 不存在时才添加
                ResourceCache resourceCache = ResourceCache.getInstance(appContext);
                // As in collectResource, a duplicate returns true without a reply, while a new
                // entry gets order -1 and the owner id before insert.
                if (!resourceCache.exists(currentUser.getId(), resource.getCataid(), resource.getKey())) {
                    // 设置所属用户id
                    resource.setOwner(currentUser.getId());
                    resource.setOrder(-1);
                    resourceCache.insert(resource);
                    callJs(String.format("{\"key\":%s, \"cataid\":%s, \"status\":%d}", JSONObject.quote(String.valueOf(resource.getKey())), JSONObject.quote(String.valueOf(resource.getCataid())), 1));
                    LoadingDialogManager.getInstance().notifyResult(1);
                    if (StringUtil.isEqual("100000001", resource.getCataid())) {
                        ResourceOperationManager.getInstance().refreshResources(getActivity(), false);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 添加到“我的资源”中
     *
     * @param cfid 要添加到的“资源夹”
     */
    public void executeAddSubscription(String msg, long cfid) {
        // Posts the message to the add-subscription URL in a PostDataTask; the outcome, including
        // the reply to the page, is handled by SubscribeTask.
        Logger.d(SubscribeResProtocol.class.getSimpleName() + " -> executeAddSubscription() : " + msg);

        // 如果添加任务已经开始，且未结束，则不能开始新的添加任务
        if (addTask != null && !addTask.isFinished()) {
            return;
        }

        if (StringUtil.isBlank(msg)) {
            return;
        }

        Resource resource = null;
        // Holds the loading text, defaulting to 正在添加, which SubscribeTask shows before the post
        // starts.
        final String[] loadingMsgs = new String[1];
        try {
            JSONObject jsonObject = new JSONObject(msg);
            loadingMsgs[0] = jsonObject.optString("loadingMsg", "正在添加");
            // The resource is parsed from the same message; a JSON error ends the call before any
            // task is created.
            resource = ResourceParser.parseResource(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // 如果extras中有"cfid"字段，则使用该字段
        final String extras = webViewerParams.getExtras();
        // For example, a picked folder 12 with extras {"cfid":30} makes 30 the cfid for the
        // resource, the task and the URL. Extras without cfid, or that are not JSON, keep 12.
        if (!StringUtil.isBlank(extras)) {
            try {
                JSONObject jsObj = new JSONObject(extras);
                // When the extras hold valid JSON, their "cfid" replaces the cfid argument; a
                // missing "cfid" key keeps the argument.
                cfid = jsObj.optLong("cfid", cfid);
                resource.setCfid(cfid);
            } catch (JSONException e) {
                e.printStackTrace();
                resource.setCfid(cfid);
            }
        } else {
            resource.setCfid(cfid);
        }

        // The listener receives the final cfid and the resource as sent, so a failed add can still
        // echo its key and cataid.
        addTask = new PostDataTask();
        addTask.setTaskListener(new SubscribeTask(this, loadingMsgs, cfid, resource));

        List<NameValuePair> postValuePairs = new ArrayList<NameValuePair>();
        // The whole original message is posted as the resinfo parameter.
        postValuePairs.add(new BasicNameValuePair("resinfo", msg));
        addTask.setPostParams(postValuePairs);

        int source = 0;
        try {
            JSONObject json = new JSONObject(msg);
            // A message without a content object throws here and is caught, leaving source at 0.
            source = json.optJSONObject("content").optInt("_source_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL is built from the uid, the resolved cfid and the source value.
        addTask.start(new String[]{ApiUrls.getAddSubscriptionUrl(LoginManager.getInstance(appContext).getUid(), cfid, source)});
    }


    /**
     * 如果是"作者"，就显示“加他为好友”
     */
    private void showAuthorDialog(String msg) {
        // Offers to add the author as a friend for cataid 100000001 messages whose
        // content.otherConfig has an authorPuid; any missing piece returns without a dialog.
        try {
            JSONObject obj = new JSONObject(msg);
            if (!StringUtil.isEqual(obj.optString("cataid"), "100000001"))
                return;
            JSONObject contentObj = obj.optJSONObject("content");
            if (contentObj == null)
                return;
            JSONObject otherConfigObj = contentObj.optJSONObject("otherConfig");
            if (otherConfigObj == null)
                return;
            String authorPuid = otherConfigObj.optString("authorPuid");
            if (StringUtil.isEmpty(authorPuid))
                return;
            String author = otherConfigObj.optString("author");
            if (StringUtil.isBlank(author))
                author = "未知作者";
            String title = contentObj.optString("appname");
            String msgString = "《" + title + "》是作者" + author + "\n\n是否加他为好友";
            SpannableString spanString = new SpannableString(msgString);
            // The span ranges colour the title part #333333, the author #FF0000 and the rest
            // #333333. For example, title AB and author C give "《AB》是作者" of length 6, so 0–6, 6–7
            // and 7 to the end.
            int firstLength = ("《" + title + "》是作者").length();
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                    0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),
                    firstLength, firstLength + author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                    firstLength + author.length(), firstLength + author.length() + "\n\n是否加他为好友".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ConfirmDialog cDialog = new ConfirmDialog(activity);
            cDialog.setTitleVisibility(4);
            cDialog.setMessageSpan(spanString);
            cDialog.setCancelable(false);
            final String finalAuthorPuid = authorPuid;
            // The negative button carries the add-friend action and the positive one cancels; with
            // setCancelable(false), the back key and outside taps do not close the dialog.
            cDialog.setNegativeButton("+好友", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addFriend(finalAuthorPuid);
                }
            });
            cDialog.setPositiveButton("暂不添加", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            cDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code passed when starting AddFriendsActivity.
     */
    private static final int REQUEST_ADD_FRIEND = 65518;

    /**
     * 加作者为好友
     */
    final void addFriend(String puid) {
        // A fast repeat click is ignored; the author's puid travels to AddFriendsActivity as
        // friendPuid inside an args bundle.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("friendPuid", puid);
        Intent intent = new Intent(activity, AddFriendsActivity.class);
        intent.putExtra("args", bundle);
        activity.startActivityForResult(intent, REQUEST_ADD_FRIEND);
    }
}
