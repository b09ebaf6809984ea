/*
 * Runs the user-facing favorite actions: adding one or many resources to a folder picked in a
 * FolderPickerDialog, and removing a favorite after a ConfirmDialog. collect and collectAll wrap
 * their input in a list and open the picker with a FolderPickListener that holds the list, mode
 * and callback. uncollect works out whether the resource is the user's own, then passes that flag
 * through RemoveConfirmListener. The last step for adding is collectToFolder, and for removing it
 * is removeCollection. Both check login, call Callback.onStart and then run CollectTask or
 * FavoriteRemoveTask on a new thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.UserSession;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.loader.Result;

import java.util.ArrayList;
import java.util.List;

public class FavoriteHelper {
    /**
     * mode values: MODE_SINGLE comes from collect and MODE_ALL from collectAll; they choose the
     * success message passed to CollectTask.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_ALL = 1;
    /**
     * Created on the thread that constructs the helper; the tasks get this helper and so can reach
     * it.
     */
    Handler handler = new Handler();

    /**
     * The application context is used for the login check, the toast and the task, while the
     * original context is also handed to CollectTask. onStart runs on the calling thread before
     * the worker starts, and a user who is not logged in gets only a toast, with no callback call.
     */
    final void collectToFolder(Context context, long cfid, List<Resource> list, int mode, Callback callback) {
        Context applicationContext = context.getApplicationContext();
        if(!LoginManager.getInstance(applicationContext).isLoggedIn()) {
            ToastUtil.showToast(applicationContext, "你还没有登陆");
            return;
        }
        String successMessage = mode == MODE_SINGLE ? "收藏成功" : "你已收藏了全部资源";
        UserInfo userInfo = LoginManager.getInstance(applicationContext).getCurrentUser();
        // A fresh Result per call, shared only with the CollectTask started below.
        Result result = new Result<>();
        if(callback != null) {
            callback.onStart();
        }

        (new Thread(new CollectTask(this, list, applicationContext, userInfo, mode, cfid, result, context, callback, successMessage, "收藏失败"))).start();
    }

    public void collect(Context context, Resource resource, Callback callback) {
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        this.pickFolder(context, list, MODE_SINGLE, callback);
    }

    public void collectAll(Context context, List<Resource> list, Callback callback) {
        this.pickFolder(context, list, MODE_ALL, callback);
    }

    /**
     * The dialog and listener carry the list and mode through unchanged, so collect always uses
     * MODE_SINGLE with a one-element list.
     */
    private void pickFolder(Context context, List<Resource> list, int mode, Callback callback) {
        FolderPickerDialog dialog = new FolderPickerDialog(context);
        dialog.setOnFolderPickListener(new FolderPickListener(this, context, list, mode, callback));
        dialog.open();
    }

    /**
     * Not logged in gives only a toast and no dialog. Otherwise ownResource picks the dialog
     * message and is passed on to the removal task.
     */
    public void uncollect(Context context, Resource resource, Callback callback) {
        if(!LoginManager.getInstance(context).isLoggedIn()) {
            ToastUtil.showToast(context, "你还没有登陆");
            return;
        }
        // Resources of type 100000001 created by the current user get deleted instead of just removed
        boolean ownResource;
        // Own means cataid 100000001 and a creator puid in the content that equals the session
        // puid; any other case takes the remove path.
        if(StringUtil.isEqual(resource.getCataid(), "100000001") && StringUtil.isEqual(ContentParser.getCreatorPuid(resource.getContent()), UserSession.getPuid(context))) {
            ownResource = true;
        } else {
            ownResource = false;
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText("提示");
        if(ownResource) {
            dialog.setMessageText(context.getString(R.string.something_xuexitong_isdeleteclloction, "(>_<)"));
        } else {
            dialog.setMessageText(context.getString(R.string.something_xuexitong_isremoveclloction, "(>_<)"));
        }

        dialog.setNegativeButton(context.getString(R.string.something_xuexitong_cancle), new CancelClickListener(this));
        dialog.setPositiveButton(context.getString(R.string.something_xuexitong_ok), new RemoveConfirmListener(this, context, resource, ownResource, callback));
        dialog.show();
    }

    /**
     * Unlike uncollect, this does no login check of its own and expects a current user to exist.
     * onStart runs before the worker thread starts.
     */
    void removeCollection(Context context, Resource resource, boolean ownResource, Callback callback) {
        UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
        Context applicationContext = context.getApplicationContext();
        Result result = new Result<>();
        if(callback != null) {
            callback.onStart();
        }

        (new Thread(new FavoriteRemoveTask(this, ownResource, resource, userInfo, result, applicationContext, context, callback))).start();
    }

    public interface Callback {
        void onStart();

        void onResult(int code, String message);
    }
}
