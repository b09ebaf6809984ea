package com.elnoren.mobile;

import android.content.Context;
import android.net.Uri;

import com.elnoren.mobile.login.LoginManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Addresses of the app's server calls.
 */
public class ApiUrls {

    /**
     * Paths below are appended straight after this, so they must not start with "/".
     */
    static final String API_HOST = "http://api.example/apis/";

    /**
     * This and the next four URLs take their argument as given, so it must already be safe in a
     * query.
     */
    public static String getVersionInfoUrl(String versionCode) {
        return API_HOST + "version/getVersionInfo?versionCode=" + versionCode;
    }

    public static String getResourceListUrl(String uid) {
        return API_HOST + "resource/getResourceList?uid=" + uid;
    }

    public static String getGroupListUrl(String uid) {
        return API_HOST + "group/getMyGroups?uid=" + uid;
    }

    public static String getFlowerCountUrl(String uid) {
        return API_HOST + "flower/getFlowerCount?uid=" + uid;
    }

    public static String getFanyaFlowerCountUrl(String uid) {
        return API_HOST + "fanya/getFlowerCount?uid=" + uid;
    }

    /**
     * Built on a host of its own, not on API_HOST; both values are encoded.
     */
    public static String getLiveStatusUrl(String streamName, String vdoid) {
        return "http://api.example/live/status?streamName=" + Uri.encode(streamName) + "&vdoid=" + Uri.encode(vdoid);
    }

    /** POST streamName, vdoid and recordState. */
    public static String getFinishLiveUrl() {
        return "http://api.example/live/finish";
    }

    /** The signed-in user's wallet balance, in cents. */
    public static String getBalanceUrl(Context context) {
        // The uid is read from LoginManager each time, so the URL belongs to whoever is signed in
        // when it is built.
        return API_HOST + "pay/getBalance?uid=" + Uri.encode(LoginManager.getInstance(context).getUid());
    }

    /** POST the order (params, chparams and their signs) and the pay type: answers what the type needs. */
    public static String getPayUrl() {
        return API_HOST + "pay/pay";
    }

    /** POST resultString, the pay app's answer, to have the server confirm the payment. */
    public static String getPayResultVerifyUrl() {
        return API_HOST + "pay/verifyPayResult";
    }

    public static String getUserConfigUrl(String uid) {
        return API_HOST + "user/getUserConfig?uid=" + Uri.encode(uid);
    }

    /** Pairs fields[i] with values[i]; a null value is kept as an empty field. */
    public static ArrayList<NameValuePair> buildParams(String[] fields, String[] values) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            params.add(new BasicNameValuePair(fields[i], values[i]));
        }
        return params;
    }

    /** One resource's detail. */
    public static String getResourceUrl(String key, String cataid) {
        return API_HOST + "resource/getResource?key=" + Uri.encode(key) + "&cataid=" + Uri.encode(cataid);
    }

    /** A page of the user's subscriptions, the first page being 1. */
    public static String getSubscriptionListUrl(String uid, int page, int pageSize) {
        return API_HOST + "resource/getSubscriptionList?uid=" + Uri.encode(uid) + "&page=" + page
                + "&pageSize=" + pageSize;
    }

    /** POST uid, title, content, attachment (JSON) and clazzIds: answers {"result", "data": the notice}. */
    public static String getPublishNoticeUrl() {
        return API_HOST + "notice/publishNotice";
    }

    /** The same form as getPublishNoticeUrl, for a notice that goes to no class. */
    public static String getCreateNoticeUrl() {
        return API_HOST + "notice/createNotice";
    }

    public static String getNoticeDetailUrl(int id) {
        // An int id needs no encoding.
        return API_HOST + "notice/getNotice?id=" + id;
    }

    /** POST noticeId and clazzIds: the classes' study control of the notice. */
    public static String getPublishStudyControlUrl() {
        return API_HOST + "notice/publishStudyControl";
    }

    /** POST uid, path (the folder), name and data (the file's bytes, Base64): answers {"result", "errorMsg"}. */
    public static String getCloudDiskUploadUrl() {
        return "http://pan.example/api/upload";
    }

    /** A page of a folder of the user's cloud disk: answers {"result", "msg": {pageCount, list}}. */
    public static String getCloudDiskListUrl(String uid, String path, int page, int pageSize) {
        // Both uid and path are encoded, so the path "/a b" is sent as "%2Fa%20b".
        return "http://pan.example/api/list?uid=" + Uri.encode(uid) + "&path=" + Uri.encode(path) + "&page=" + page
                + "&pageSize=" + pageSize;
    }

    /** POST uid, path (the parent folder) and name: answers {"result", "errorMsg"}. */
    public static String getCloudDiskCreateFolderUrl() {
        return "http://pan.example/api/createFolder";
    }

    /** A file of the owner's cloud disk by its path (already url-encoded): answers {"result", "data"}. */
    public static String getCloudFileInfoUrl(String ownerId, String encodedPath) {
        // encodedPath is appended as given; encoding it again would turn each "%" into "%25".
        return "http://pan.example/api/fileInfo?puid=" + Uri.encode(ownerId) + "&path=" + encodedPath;
    }

    /** POST resinfo, the resource JSON: adds it to the user's resources, in the folder cfid. */
    public static String getAddSubscriptionUrl(String uid, long cfid, int source) {
        // cfid and source are numbers and go in as they are; only uid is encoded.
        return API_HOST + "resource/addSubscription?uid=" + Uri.encode(uid) + "&cfid=" + cfid + "&_source_=" + source;
    }

    /** POST uid, groupIds, content and attachment (JSON): forwards to the groups. */
    public static String getForwardToGroupUrl() {
        return API_HOST + "group/forward";
    }

    /** GET: deletes the subject with this key. */
    public static String getDeleteResourceUrl(String key) {
        // The String-key overload issues a GET to deleteSubject. The no-argument overload below is
        // a POST to deleteResource.
        return API_HOST + "resource/deleteSubject?key=" + Uri.encode(key);
    }

    /** POST cfid, ids (keys joined by commas) and creatorId: moves the entries into the folder. */
    public static String getMoveResourcesUrl() {
        return API_HOST + "resource/moveResources";
    }

    /** POST ids: deletes the entries. */
    public static String getDeleteResourcesUrl() {
        return API_HOST + "resource/deleteResources";
    }

    /** POST ids: removes the entries from the list. */
    public static String getRemoveResourcesUrl() {
        return API_HOST + "resource/removeResources";
    }

    /** POST creatorId, cfid and id. */
    public static String getRenameResourceUrl() {
        return API_HOST + "resource/renameResource";
    }

    /** POST creatorId, cfid and id. */
    public static String getUpdateResourceUrl() {
        return API_HOST + "resource/updateResource";
    }

    /** POST uid, version and data, a JSON array of {cataid, key}: removes them from the user's list. */
    public static String getDeleteResourceUrl() {
        return API_HOST + "resource/deleteResource";
    }

    /** POST uid, cataid, key, cfid, content, source and version: adds the entry to the user's list. */
    public static String getAddResourceUrl() {
        return API_HOST + "resource/addResource";
    }

    /** POST cataid, key and content: adds the resource to the user's collection. */
    public static String getAddCollectUrl() {
        return API_HOST + "resource/addCollect";
    }

    /**
     * Prefix for the group calls below, e.g. praiseTopic becomes API_HOST + "group/praiseTopic".
     */
    static final String GROUP_HOST = API_HOST + "group/";

    /**
     * The int topicId needs no encoding; uid is encoded.
     */
    public static String getPraiseTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "praiseTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    public static String getCancelPraiseTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "cancelPraiseTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    public static String getTopicUrl(String uid, int groupId, int topicId) {
        return GROUP_HOST + "getTopic?uid=" + Uri.encode(uid) + "&groupId=" + groupId + "&topicId=" + topicId;
    }

    public static String getTopTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "topTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    public static String getCancelTopTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "cancelTopTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    public static String getChoiceTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "choiceTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    public static String getCancelChoiceTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "cancelChoiceTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    public static String getDeleteTopicUrl(int topicId, String uid) {
        return GROUP_HOST + "deleteTopic?topicId=" + topicId + "&uid=" + Uri.encode(uid);
    }

    /** op 1 deletes the folder, 0 creates one and 2 renames it (both with "&name=" added). */
    public static String getFolderOperationUrl(Context context, String groupId, String folderId, int op) {
        // The uid comes from LoginManager when the URL is built, so this needs a signed-in user.
        // Callers add "&name=" for ops 0 and 2.
        return GROUP_HOST + "folderOperation?groupId=" + Uri.encode(groupId) + "&folderId=" + Uri.encode(folderId)
                + "&op=" + op + "&uid=" + Uri.encode(LoginManager.getInstance(context).getCurrentUserId());
    }

    public static String getTopicFoldersUrl(String groupId) {
        return GROUP_HOST + "getTopicFolders?groupId=" + Uri.encode(groupId);
    }

    /** Moves the topic into the folder. */
    public static String getTopicFolderUrl(String uid, String topicId, String folderId) {
        // topicId and folderId go in as given, unlike uid, so they must already be safe in a
        // query.
        return GROUP_HOST + "moveTopicToFolder?uid=" + Uri.encode(uid) + "&topicId=" + topicId + "&folderId=" + folderId;
    }

    public static String getGroupInfoUrl(String uid, String groupId) {
        return GROUP_HOST + "getGroupInfo?uid=" + Uri.encode(uid) + "&groupId=" + Uri.encode(groupId);
    }

    public static String getTopicListUrl(String uid, String groupId) {
        return GROUP_HOST + "getTopicList?uid=" + Uri.encode(uid) + "&groupId=" + Uri.encode(groupId);
    }

    /** The topics of one folder of the group. */
    public static String getFolderTopicListUrl(String uid, String groupId, int folderId) {
        // Adds the folder to getTopicListUrl's query, e.g.
        // "...getTopicList?uid=u&groupId=g&folderId=3".
        return getTopicListUrl(uid, groupId) + "&folderId=" + folderId;
    }

    public static String getGroupResourceUrl(String uid, String groupId) {
        return GROUP_HOST + "getGroupResources?uid=" + Uri.encode(uid) + "&groupId=" + Uri.encode(groupId);
    }

    public static String getApplyGroupUrl(String uid, String groupId) {
        return GROUP_HOST + "applyGroup?uid=" + Uri.encode(uid) + "&groupId=" + Uri.encode(groupId);
    }

    /** type 1 counts an attachment read, 0 marks the topic read. */
    public static String getTopicReadLogUrl(int topicId, String uid, int type) {
        return GROUP_HOST + "readLog?topicId=" + topicId + "&uid=" + Uri.encode(uid) + "&type=" + type;
    }
}
