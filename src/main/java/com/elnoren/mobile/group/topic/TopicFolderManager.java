/*
 * Process-wide singleton that loads a group's topic folders, and the child folders of a folder, on
 * DataLoadThread workers. On the worker, the folder JSON is parsed into a TopicFolder tree under a
 * synthetic root with id 0, and results are then posted through a Handler to the single current
 * list or operation callback. Each new load replaces the stored callback, and release or reset set
 * callbacks to null, after which results are dropped. It also keeps a list of folder-change
 * listeners that notifyFolderChanged calls.
 */
package com.elnoren.mobile.group.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.loader.DataLoadThread;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicFolderManager {
    /**
     * These type codes are given to each DataLoadThread and come back in onCompleteInBackground to
     * choose how the result is handled.
     */
    private static final int TYPE_LOAD_FOLDERS = 1;
    private static final int TYPE_LOAD_CHILDREN = 2;
    public static final int STATUS_NONE = 0;
    private static TopicFolderManager instance;
    /**
     * Only one callback of each kind is stored, so a second screen loading through the manager
     * takes over its results.
     */
    FolderListCallback folderListCallback;
    FolderOperationCallback folderOperationCallback;
    /**
     * The Handler binds to the Looper of the thread that first creates the singleton, and every
     * result runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private List<FolderChangeListener> folderListeners = new ArrayList<>();

    public interface FolderChangeListener {
        void onFolderChanged(TopicFolder folder, TopicFolder topicFolder, Topic topic);
    }

    public interface FolderListCallback {
        void onLoadStart();

        void onFoldersLoaded(TopicFolder folder);

        void onFoldersFailed(TopicFolder folder, String msg);
    }

    public interface FolderOperationCallback {
        void onChildLoadStart();

        void onChildLoadSuccess(TopicFolder parent, String msg);

        void onChildLoadError(String msg);
    }

    /**
     * The parent-folder constructor is used for child loads, because the TYPE_LOAD_CHILDREN branch
     * passes parentFolder on with the result.
     */
    private class FolderLoadListener implements DataLoadThread.OnCompleteListener {
        private Group group;
        private TopicFolder parentFolder;

        public FolderLoadListener(TopicFolder parent) {
            parentFolder = parent;
        }

        public FolderLoadListener() {
        }

        public FolderLoadListener(Group group) {
            this.group = group;
        }

        @Override
        public void onCompleteInBackground(Context context, boolean success, int type, Result result) {
            switch (type) {
                case TYPE_LOAD_FOLDERS:
                    parseFolderList(result, context);
                    notifyFolderListLoaded(context, result);
                    return;
                case TYPE_LOAD_CHILDREN:
                    DataParser.parseResultStatus(context, result);
                    notifyChildrenLoaded(parentFolder, result);
                    return;
                default:
                    return;
            }
        }
    }

    private TopicFolderManager() {
    }

    /**
     * The instance is created lazily; the second check inside the lock stops two first callers
     * from both constructing one.
     */
    public static TopicFolderManager getInstance() {
        if (instance == null) {
            synchronized (TopicFolderManager.class) {
                if (instance == null) {
                    instance = new TopicFolderManager();
                }
            }
        }
        return instance;
    }

    public void loadFolders(Context ctx, Group group, FolderListCallback callback) {
        this.folderListCallback = callback;
        // The callback is replaced even when the group or context is null, but then no thread
        // starts and no callback ever fires.
        if (group != null && ctx != null && this.folderListCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", ApiUrls.getTopicFoldersUrl(group.getId()));
            DataLoadThread loadThread = new DataLoadThread(ctx.getApplicationContext(), TYPE_LOAD_FOLDERS, bundle);
            loadThread.setOnCompleteListener(new FolderLoadListener(group));
            loadThread.start();
        }
    }

    /**
     * Each call returns a new root with an empty, mutable child list, so callers compare roots by
     * id rather than by identity.
     */
    public TopicFolder createRootFolder() {
        TopicFolder rootFolder = new TopicFolder();
        rootFolder.setId(0);
        rootFolder.setName("根目录");
        rootFolder.setFolders(new ArrayList<>());
        return rootFolder;
    }

    public void setFolderListCallback(FolderListCallback folderListCallback) {
        this.folderListCallback = folderListCallback;
    }

    /**
     * Unlike release, this also drops every folder-change listener.
     */
    public void reset() {
        folderListeners.clear();
        folderListCallback = null;
        folderOperationCallback = null;
    }

    private void notifyChildrenLoaded(TopicFolder folder, Result result) {
        // The callback is checked when the worker finishes; if it was cleared by then, nothing is
        // posted.
        if (folderOperationCallback != null) {
            handler.post(new FolderOperationResultRunnable(this, result, folder));
        }
    }

    private void notifyFolderListLoaded(Context ctx, Result result) {
        if (folderListCallback != null) {
            handler.post(new FolderListResultRunnable(this, result));
        }
    }

    /**
     * A JSON result of 1 sets status 1 and stores a root whose children are the parsed folders,
     * along with the server message; any other code sets status 0 with errorMsg. A parse exception
     * also sets status 0, and a message is added only when a context exists. For example, result 1
     * with folders A and B yields a root with id 0 whose children A and B each point back to it.
     */
    private void parseFolderList(Result result, Context context) {
        try {
            TopicFolderListResult parseLoad = GsonHelper.getInstance().fromJson(result.getRawData(), TopicFolderListResult.class);
            if (parseLoad.getResult() == 1) {
                result.setStatus(1);
                TopicFolder rootFolder = createRootFolder();
                // The root's empty list is replaced by the parsed list, which may be null if the
                // JSON had no data.
                rootFolder.setFolders(parseLoad.getData());
                linkParentFolders(rootFolder);
                result.setData(rootFolder);
                result.setMessage(parseLoad.getMsg());
                return;
            }
            result.setStatus(0);
            result.setMessage(parseLoad.getErrorMsg());
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            if (context != null) {
                result.setMessage(ActivityUtils.getErrorMessage(context, e));
            }
        }
    }

    /**
     * Sets each folder's parent link, depth first; the recursion is as deep as the tree. A null
     * child list is treated as empty only inside this method and stays null on the folder.
     */
    private void linkParentFolders(TopicFolder parent) {
        List<TopicFolder> subCatalogs = parent.getFolders();
        if (subCatalogs == null) {
            subCatalogs = new ArrayList<>();
        }
        for (TopicFolder topicFolder : subCatalogs) {
            topicFolder.setParentFolder(parent);
            linkParentFolders(topicFolder);
        }
    }

    /**
     * With a null callback nothing happens. Otherwise onChildLoadStart runs at once on the
     * caller's thread, before the worker starts. ctx, user, topic and folder are all used here, so
     * none of them may be null.
     */
    public void loadChildFolders(Context ctx, UserInfo user, TopicFolder folder, Topic topic, FolderOperationCallback callback) {
        folderOperationCallback = callback;
        if (folderOperationCallback != null) {
            folderOperationCallback.onChildLoadStart();
            // The topic and folder ids are turned into strings by concatenation for the URL
            // builder.
            String tipsApi = ApiUrls.getTopicFolderUrl(user.getId(), topic.getId() + "", folder.getId() + "");
            Bundle args = new Bundle();
            args.putString("apiUrl", tipsApi);
            DataLoadThread thread = new DataLoadThread(ctx.getApplicationContext(), TYPE_LOAD_CHILDREN, args);
            thread.setOnCompleteListener(new FolderLoadListener(folder));
            thread.start();
        }
    }

    public void setFolderOperationCallback(FolderOperationCallback folderOperationCallback) {
        this.folderOperationCallback = folderOperationCallback;
    }

    public void addFolderChangeListener(FolderChangeListener listener) {
        folderListeners.add(listener);
    }

    public void removeFolderChangeListener(FolderChangeListener listener) {
        folderListeners.remove(listener);
    }

    public void release() {
        folderListCallback = null;
        folderOperationCallback = null;
    }

    /**
     * Listeners are called in the order they were added. They must not add or remove listeners
     * from inside onFolderChanged, because the ArrayList iterator fails fast when the list changes
     * during iteration.
     */
    public void notifyFolderChanged(TopicFolder parent, TopicFolder target, Topic topic) {
        Iterator it = folderListeners.iterator();
        while (it.hasNext()) {
            ((FolderChangeListener) it.next()).onFolderChanged(parent, target, topic);
        }
    }
}
