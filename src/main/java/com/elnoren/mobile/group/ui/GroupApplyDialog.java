/*
 * Shows a confirm dialog for joining one group. Only the positive button is wired to this class;
 * pressing it builds the apply URL from the signed-in user and the group, then fetches and parses
 * the JSON reply on a new thread. The outcome is posted to the main looper. There the listener
 * gets onApplyFinish, then either a failure alone or onApplyResult followed by success or failure.
 */
package com.elnoren.mobile.group.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Asks to join a group: on confirm it sends the application and tells its listener the outcome
 * on the main thread.
 */
public class GroupApplyDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface ApplyResultListener {
        void onApplySuccess(Group group, String msg);

        void onApplyFailure(String msg);

        void onApplyResult(TData<String> tData);

        void onApplyStart();

        void onApplyFinish();
    }

    private final Group group;
    private ApplyResultListener listener;

    public GroupApplyDialog(Context context, Group group) {
        super(context);
        this.group = group;
        setMessage(context.getString(R.string.group_apply_message, group.getName()));
        setButton(BUTTON_POSITIVE, context.getString(R.string.group_apply), this);
        // The cancel button has no listener, so it only dismisses the dialog and never reaches
        // onClick.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setApplyResultListener(ApplyResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener must be set before apply is pressed, since it is called here and in the
        // posted task without a check.
        final String url = ApiUrls.getApplyGroupUrl(LoginManager.getInstance(getContext()).getCurrentUserId(), group.getId());
        // Bound to the main looper so the callbacks after the request run on the UI thread, not on
        // the worker.
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onApplyStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HttpUtil.getString(url);
                TData<String> parsed = null;
                // Malformed JSON makes Gson throw a RuntimeException, which is mapped to null so
                // it ends as a failure instead of ending the thread.
                try {
                    parsed = GsonHelper.getInstance().fromJson(json, new TypeToken<TData<String>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    parsed = null;
                }
                final TData<String> tData = parsed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onApplyFinish();
                        // Null covers both a parse error and a null body, since Gson returns null
                        // for null input; the listener then gets a failure with no message.
                        if (tData == null) {
                            listener.onApplyFailure(null);
                            return;
                        }
                        listener.onApplyResult(tData);
                        // A result of 1 passes the data string as success; any other value passes
                        // the server's error message.
                        if (tData.getResult() == 1) {
                            listener.onApplySuccess(group, tData.getData());
                        } else {
                            listener.onApplyFailure(tData.getErrorMsg());
                        }
                    }
                });
            }
        }).start();
    }
}
