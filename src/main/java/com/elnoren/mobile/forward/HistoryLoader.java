package com.elnoren.mobile.forward;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.common.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the signed-in user's forward targets of before off the main thread: pinned ones first,
 * then the latest, hidden ones left out, up to the activity's limit. The list is handed to the
 * activity by HistoryListUpdater on the main thread. The histories are kept in preferences.
 */
class HistoryLoader extends Thread {

    /**
     * Within this file the key is the user's uid, so each user keeps a separate history.
     */
    private static final String PREFS = "forward_history";

    final ForwardActivity activity;

    HistoryLoader(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ForwardHistory> list = new ArrayList<>();
        for (ForwardHistory history : load(activity)) {
            // Hidden ones are skipped before counting, so the limit counts shown rows; the list is
            // already sorted, so the first ones win.
            if (!history.isHidden() && list.size() < activity.historyLimit) {
                list.add(history);
            }
        }
        activity.runOnUiThread(new HistoryListUpdater(this, list));
    }

    static List<ForwardHistory> load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(LoginManager.getInstance(context).getUid(), null);
        // No entry for the user gives an empty list.
        List<ForwardHistory> list = json == null ? new ArrayList<ForwardHistory>()
                : GsonHelper.getInstance().<List<ForwardHistory>>fromJson(json, new TypeToken<List<ForwardHistory>>() {
                }.getType());
        Collections.sort(list, new Comparator<ForwardHistory>() {
            @Override
            public int compare(ForwardHistory a, ForwardHistory b) {
                // Pinned first (topSign descending), then newest first; a pinned old entry comes
                // before an unpinned new one.
                return a.getTopSign() != b.getTopSign() ? b.getTopSign() - a.getTopSign() : Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    /** Stores the history, in place of the one of the same group. */
    static synchronized void save(Context context, ForwardHistory history) {
        List<ForwardHistory> list = load(context);
        // Walks backwards so removing does not skip an entry; every entry of the same id goes.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId().equals(history.getId())) {
                list.remove(i);
            }
        }
        // Appended at the end; load sorts it into place again.
        list.add(history);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(LoginManager.getInstance(context).getUid(), GsonHelper.getInstance().toJson(list)).commit();
    }

    /** A forward was sent to the group: it becomes the latest history, shown again, pin kept. */
    static void record(Context context, String groupId, String name) {
        ForwardHistory history = null;
        for (ForwardHistory h : load(context)) {
            // The last match wins; save drops every entry of this id anyway.
            if (h.getId().equals(groupId)) {
                history = h;
            }
        }
        if (history == null) {
            history = new ForwardHistory();
            history.setId(groupId);
        }
        history.setName(name);
        history.setHidden(false);
        // The new time makes it first among entries with the same pin.
        history.setTime(System.currentTimeMillis());
        save(context, history);
    }
}
