/*
 * Process-wide singleton that sends a resource to the collect API and asks the user to confirm
 * removing one. upload builds a multipart request and runs it on a DataLoadThread, whose
 * completion goes to CollectLoadListener along with the caller's callback. confirmRemove shows a
 * dialog whose OK button runs a ResourceDeleteTask. Registered CollectChangeListener objects are
 * told of changes through notifyListeners.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.loader.DataLoadThread;
import com.fanzhou.loader.Result;
import com.fanzhou.util.TextUtil;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class ResourceCollectManager {

    /**
     * A HashSet, so adding the same listener twice keeps one entry and removing it once detaches
     * it.
     */
    private Set<CollectChangeListener> listeners = new HashSet<>();
    private static ResourceCollectManager instance;
    static Handler handler = new Handler();

    private ResourceCollectManager() {

    }

    public static ResourceCollectManager getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test keeps two threads that both passed the outer one from each creating an
        // instance.
        if (instance == null) {

            synchronized (ResourceCollectManager.class) {
                if (instance == null)
                    instance = new ResourceCollectManager();
            }

        }
        return instance;
    }

    public void notifyListeners() {
        for (CollectChangeListener listener : listeners) {
            // A null entry, which the HashSet accepts through addListener, is skipped.
            if (listener != null)
                listener.onCollectChanged();
        }
    }

    public void upload(Context context, final Resource resource,
                       final CollectCallback callback) {
        try {
            String url = ApiUrls.getAddCollectUrl();
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", url);
            MultipartEntity entity = new MultipartEntity();
            // The three text parts are encoded as UTF-8; an exception while building them skips
            // onStart and the request and goes straight to the catch.
            entity.addPart("cataid", new StringBody(resource.getCataid(),
                    Charset.forName("UTF-8")));
            entity.addPart("key", new StringBody(resource.getKey(), Charset
                    .forName("UTF-8")));
            entity.addPart("content", new StringBody(resource.getContent(),
                    Charset.forName("UTF-8")));
            // The callback may be null; onStart is then skipped and null is handed on to
            // CollectLoadListener.
            if (callback != null)
                callback.onStart();

            DataLoadThread loader = new DataLoadThread(context,
                    0, bundle, entity);
            loader.setOnCompleteListener(new CollectLoadListener(this, callback));
            loader.start();

        } catch (Exception e) {
            e.printStackTrace();
            // A request that cannot be built is told to the callback as a failed result.
            if (callback != null)
                callback.onComplete(new Result());
        }
    }

    public void confirmRemove(Context context, Resource resource,
                              final ConfirmCallback callback) {

        ConfirmDialog dlg = new ConfirmDialog(context);
        String msg = context
                .getString(R.string.something_xuexitong_isremoveclloction,
                        "(>﹏<)");
        // Only cataid 100000001 is checked for a creator: when the creator puid in the content
        // equals the session user's puid, the delete wording replaces the remove wording, and a
        // null creator keeps the default.
        if (TextUtil.isEquals(resource.getCataid(), "100000001")) {
            String creatorPuid = ContentParser.getCreatorPuid(resource.getContent());
            if (creatorPuid != null) {
                if (creatorPuid.equals(com.elnoren.fanya.common.UserSession
                        .getPuid(context))) {
                    msg = context
                            .getString(
                                    R.string.something_xuexitong_isdeleteclloction,
                                    "(>﹏<)");
                }
            }
        }

        dlg.setTitleText("提示");
        dlg.setMessageText(msg);
        // The dialog is shown without waiting; the removal happens only when the positive button's
        // ResourceDeleteTask runs.
        dlg.setPositiveButton(R.string.btn_ok, new ResourceDeleteTask(this, context, resource, callback));
        dlg.setNegativeButton(R.string.btn_no, new CancelClickListener(this));
        dlg.show();
    }

    // 已存在则返回 true，否则保存并返回保存结果
    private boolean saveIfAbsent(Context context, UserInfo info,
                                 Resource resource) {
        if (ResourceDao.getInstance(context).exists(info.getId(),
                resource.getCataid(), resource.getKey()))
            return true;
        // Before insert, the resource is stamped with the user's id as owner, the user's unit id
        // and the next order value from the DAO.
        resource.setOwner(info.getId());
        resource.setUnitId(info.getUnitId());
        resource.setOrder(ResourceDao.getInstance(context).getNextOrder());
        return ResourceDao.getInstance(context).insert(resource);
    }

    public interface CollectCallback {
        void onStart();

        void onComplete(Result result);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onRemoved();
    }

    public interface CollectChangeListener {
        void onCollectChanged();
    }

    public void addListener(CollectChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CollectChangeListener listener) {
        listeners.remove(listener);
    }
}
