/*
 * Posts a command on a new thread, serialized to JSON in the form field "cmd", to the screen URL,
 * and hands the reply back on the main thread. busy is set before the request and cleared on the
 * main thread when the reply arrives. Callers can check isBusy to avoid overlapping sends; send
 * itself does not refuse while busy. A reply with result 1 passes its cursor and max values to the
 * listener.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.os.Handler;
import android.os.Looper;

import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The link to the classroom screen a course is cast to. Sends one command at a time and is busy
 * until the screen answers with its cursor position.
 */
public class ScreenClient {

    public interface ScreenStateListener {
        void onScreenState(int cursorPosition, int maxCursorPosition);
    }

    private final String screenUrl;
    private final ScreenStateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by send and by the main-thread callback; volatile makes each write visible to any
     * thread that calls isBusy.
     */
    private volatile boolean busy;

    public ScreenClient(String screenUrl, ScreenStateListener listener) {
        this.screenUrl = screenUrl;
        this.listener = listener;
    }

    public boolean isBusy() {
        return busy;
    }

    public void send(Cmd cmd) {
        busy = true;
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", GsonHelper.getInstance().toJson(cmd)));
        new Thread() {
            @Override
            public void run() {
                final String answer = HttpUtil.post(screenUrl, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when the request failed and answer is null, so a lost reply
                        // does not leave the client busy.
                        busy = false;
                        onAnswer(answer);
                    }
                });
            }
        }.start();
    }

    private void onAnswer(String answer) {
        if (answer == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(answer);
            // Any other result, or a missing cursor or max field (which throws and is caught),
            // leaves the listener uncalled.
            if (json.optInt("result") == 1) {
                listener.onScreenState(json.getInt("cursor"), json.getInt("max"));
            }
        } catch (JSONException e) {
            // not a screen answer: the cursor stays where it was
        }
    }
}
