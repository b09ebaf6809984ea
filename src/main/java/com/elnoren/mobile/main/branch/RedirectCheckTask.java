/*
 * Checks the user's bound account URL. It resolves its redirects through the fragment, fetches the
 * final page and, when its JSON has result 1, opens the borrowing-information screen. The
 * fragment's wait view is shown in onPreExecute and hidden in onPostExecute.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;

import com.elnoren.download.MyAsyncTask;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RedirectCheckTask extends MyAsyncTask<String, Object, String> {
    final PersonCenterFragment owner;

    RedirectCheckTask(PersonCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        String content = null;
        String url = params[0];
        // A blank URL skips the request and yields null content, which onPostExecute ignores.
        if (!StringUtil.isBlank(url)) {
            try {
                url = owner.resolveRedirectUrl(url);
                content = HttpUtil.getString(url, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);
        owner.waitView.setVisibility(View.GONE);
        // Content that is not valid JSON is logged and dropped. Any result other than 1, including
        // a missing key for which optInt gives 0, does nothing.
        if (!StringUtil.isBlank(content)) {
            try {
                JSONObject json = new JSONObject(content);
                int result = json.optInt("result");
                if (result == 1) {
                    owner.openBorrowingInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.waitView.setVisibility(View.VISIBLE);
    }
}
