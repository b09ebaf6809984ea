/*
 * Fetches a stream's live status over HTTP and parses the integer in the "livestatus" field of the
 * JSON response. It hands a map of streamName to state to the presenter's handler through
 * LiveStatusResultRunnable. The presenter's requestingStatus flag is cleared on every run. If the
 * request or parsing yields nothing, a fixed fallback state is posted instead.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LiveStatusTask implements Runnable {
    final String streamName;
    final String vdoid;
    final LiveStatusListener callback;
    final LivePresenter presenter;

    LiveStatusTask(LivePresenter presenter, final String streamName, final String vdoid, final LiveStatusListener callback) {
        this.presenter = presenter;
        this.streamName = streamName;
        this.vdoid = vdoid;
        this.callback = callback;
    }


    @Override
    public void run() {
        String url = ApiUrls.getLiveStatusUrl(streamName, vdoid);
        Map<String, Integer> data = null;
        try {
            String response = HttpUtil.getString(url);
            Logger.d("Live Response Live Status : result = " + response);
            // The do/while(false) block lets break jump past the parsing. An empty response or a
            // missing "livestatus" leaves data null.
            do {
                if (StringUtil.isEmpty(response)) {
                    break;
                }
                JSONObject jsonObject = new JSONObject(response);
                String stateString = jsonObject.optString("livestatus");
                if (StringUtil.isEmpty(stateString)) {
                    break;
                }
                // A non-numeric value throws NumberFormatException, which is caught below and
                // leaves data null. For example, the string "2" maps streamName to 2.
                int state = Integer.parseInt(stateString);
                data = new HashMap<>();
                data.put(streamName, state);
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs whether parsing succeeded or threw, so the flag is always
            // reset and some result is always posted.
            presenter.requestingStatus = false;
            // no usable status from the server: report the fallback status
            if (data == null) {
                data = new HashMap<>();
                data.put(streamName, 3856);
            }
            // Posting to the presenter's handler delivers the result on that handler's thread
            // rather than on this worker thread.
            presenter.handler.post(new LiveStatusResultRunnable(this, data));
        }
    }
}
