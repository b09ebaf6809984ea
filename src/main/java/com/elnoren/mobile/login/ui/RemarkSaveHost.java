/*
 * Splits the owner's selectedGroups into existing group ids and new label names, then posts them
 * with the remark and both uids from this worker thread. The owner's fields are read here, off the
 * main thread. On the UI thread, a reply whose result is 1 runs RemarkResultRunnable. Any other
 * outcome hides the progress view and shows a failure toast.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the remark and the selected groups (new labels by name) on a worker thread, then hands
 * the result to the remark screen.
 */
class RemarkSaveHost extends Thread {

    static final String SAVE_URL = "http://api.example/apis/contacts/setRemark";

    final UserRemarkActivity owner;
    final String remark;

    RemarkSaveHost(UserRemarkActivity owner, String remark) {
        this.owner = owner;
        this.remark = remark;
    }

    @Override
    public void run() {
        StringBuilder groupIds = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (PersonGroup g : owner.selectedGroups) {
            // An id of -50 marks a new label, which is sent by name in labels; other groups are
            // sent by id.
            StringBuilder into = g.getId() == -50 ? labels : groupIds;
            // A comma is added only before the second and later entries, so ids 3 and 7 plus a new
            // label "Work" give groupIds "3,7" and labels "Work".
            into.append(into.length() == 0 ? "" : ",").append(g.getId() == -50 ? g.getName() : g.getId());
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", owner.uid));
        params.add(new BasicNameValuePair("targetUid", owner.targetUid));
        params.add(new BasicNameValuePair("remark", remark));
        // An empty string is sent when the matching list has no entries.
        params.add(new BasicNameValuePair("groupIds", groupIds.toString()));
        params.add(new BasicNameValuePair("labels", labels.toString()));
        String json = HttpUtil.post(SAVE_URL, params);
        boolean saved = false;
        try {
            // A null response, bad JSON or a result other than 1 all leave saved false.
            saved = json != null && new JSONObject(json).optInt("result") == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saved) {
            owner.runOnUiThread(new RemarkResultRunnable(this));
        } else {
            // On failure the progress view is hidden and a toast is shown.
            owner.runOnUiThread(() -> {
                owner.progressView.setVisibility(View.GONE);
                ToastUtil.showToast(owner, owner.getString(R.string.remark_save_failed));
            });
        }
    }
}
