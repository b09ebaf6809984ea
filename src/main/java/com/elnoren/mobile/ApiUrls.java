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

    static final String API_HOST = "http://api.example/apis/";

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

    public static String getLiveStatusUrl(String streamName, String vdoid) {
        return "http://api.example/live/status?streamName=" + Uri.encode(streamName) + "&vdoid=" + Uri.encode(vdoid);
    }

    /** POST streamName, vdoid and recordState. */
    public static String getFinishLiveUrl() {
        return "http://api.example/live/finish";
    }

    /** The signed-in user's wallet balance, in cents. */
    public static String getBalanceUrl(Context context) {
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

    /** POST uid, cataid, key, cfid and content. */
    public static String getSubscribeUrl() {
        return API_HOST + "resource/subscribe";
    }

    /** POST uid, cataid and key. */
    public static String getUnsubscribeUrl() {
        return API_HOST + "resource/unsubscribe";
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
        return "http://pan.example/api/list?uid=" + Uri.encode(uid) + "&path=" + Uri.encode(path) + "&page=" + page
                + "&pageSize=" + pageSize;
    }

    /** POST uid, path (the parent folder) and name: answers {"result", "errorMsg"}. */
    public static String getCloudDiskCreateFolderUrl() {
        return "http://pan.example/api/createFolder";
    }

    /** A file of the owner's cloud disk by its path (already url-encoded): answers {"result", "data"}. */
    public static String getCloudFileInfoUrl(String ownerId, String encodedPath) {
        return "http://pan.example/api/fileInfo?puid=" + Uri.encode(ownerId) + "&path=" + encodedPath;
    }
}
