/*
 * Sends a whole file to the cloud-disk upload URL as one form POST from a new thread and reports
 * back through the listener on the main looper. upload calls resetUploadViews on the caller's
 * thread. send then builds and streams the form, posting progress as it goes, and upload posts the
 * result after send returns, so every progress post is queued before it. Any IOException while
 * reading the file, connecting, writing or reading the answer makes send return null, which
 * becomes a Result of an empty string.
 */
package com.elnoren.mobile.clouddisk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.loader.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a local file into a folder of a user's cloud disk on a worker thread, telling the
 * listener on the main thread: first resetUploadViews, then the bytes sent so far, then the
 * server's answer ({"result":1} is success; an empty answer when the call failed).
 */
public class CloudFileUploader {

    public interface UploadStateListener {
        void resetUploadViews();

        void onUploadResult(Result result);

        void onUploadProgress(int progress, int max);
    }

    /**
     * Size of each write, and so of each progress step, and of the read buffer.
     */
    private static final int CHUNK = 8192;

    /**
     * Bound to the main looper, so listener calls land on the main thread whichever thread called
     * upload.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void upload(final String uid, final File file, final String folder, final UploadStateListener listener) {
        // Runs on the calling thread before the worker starts, so the listener sees it ahead of
        // any progress.
        listener.resetUploadViews();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = send(uid, file, folder, listener);
                // A null from send, meaning failure, becomes an empty answer, so the listener
                // always gets a Result and never null.
                final Result result = new Result(answer == null ? "" : answer);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadResult(result);
                    }
                });
            }
        }).start();
    }

    private String send(String uid, File file, String folder, final UploadStateListener listener) {
        try {
            // The file is read wholly into memory, Base64-encoded without line breaks and
            // URL-encoded into one form body; a null uid is sent as an empty value. Base64 makes
            // the data about a third larger, and URL-encoding its '+', '/' and '=' characters
            // enlarges it further.
            byte[] form = ("uid=" + URLEncoder.encode(uid == null ? "" : uid, "UTF-8") + "&path=" + URLEncoder.encode(folder, "UTF-8")
                    + "&name=" + URLEncoder.encode(file.getName(), "UTF-8") + "&data="
                    + URLEncoder.encode(Base64.encodeToString(read(file), Base64.NO_WRAP), "UTF-8")).getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.getCloudDiskUploadUrl()).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends the exact form size as Content-Length and streams without
            // buffering the whole body again, so progress follows the bytes handed to the
            // connection.
            conn.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = conn.getOutputStream()) {
                // Writes in 8192-byte slices: a 20000-byte form reports 8192, 16384 and 20000 of
                // 20000. Progress counts encoded form bytes, not file bytes.
                for (int sent = 0; sent < form.length; ) {
                    int n = Math.min(CHUNK, form.length - sent);
                    out.write(form, sent, n);
                    sent += n;
                    // Copied into a final local because the posted runnable needs the value at
                    // this step, and sent itself keeps changing.
                    final int progress = sent;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUploadProgress(progress, form.length);
                        }
                    });
                }
            }
            // getInputStream throws an IOException on an HTTP error status, which ends in the null
            // answer. The finally block disconnects in both cases.
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), "UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[CHUNK];
        int n;
        // Appends each chunk until read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
