/*
 * Sets up the shared image loader if needed, reads the current user and waits for a tap on the
 * avatar, which opens a content picker for images. The picked image is copied into a fixed file in
 * the cache directory. AvatarUploadRequest then reads that file in the background, base64-encodes
 * it and posts it with the user id. Results go to an AvatarUploadTask built from this activity,
 * the file path and the LoginManager. Each pick overwrites the same cache file.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.CallbackTask;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the signed-in user's profile: a tap on the avatar picks a photo, which is uploaded as the
 * new avatar.
 */
public class ProfileEditActivity extends Activity implements View.OnClickListener {

    static final String UPLOAD_URL = "http://login.example/v1/uploadAvatar";
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    static final int PICK_PHOTO = 1;

    UserInfo userInfo;
    private LoginManager loginManager;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        // Initialises the shared ImageLoader only when no earlier screen has already done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        loginManager = LoginManager.getInstance(this);
        userInfo = loginManager.getCurrentUser();
        stateView = (TextView) findViewById(R.id.tvUploadState);
        findViewById(R.id.ivAvatar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early for other request codes, a cancelled pick or a result with no content URI.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A fixed file name, so each new pick replaces the previous copy.
        File photo = new File(getCacheDir(), "avatar_upload.jpg");
        // Both streams are closed even when copying fails, and a failed openInputStream also lands
        // in the IOException handler.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            copy(in, out);
        } catch (IOException e) {
            // The exception message is shown and no upload is started.
            showUploadResult(e.getMessage(), false);
            return;
        }
        // The cache path goes both to the callback and to execute, where doInBackground reads it
        // as paths[0].
        new AvatarUploadRequest(new AvatarUploadTask(this, photo.getPath(), loginManager), userInfo.getId())
                .execute(photo.getPath());
    }

    void showUploadProgress(int percent) {
        // A value of 40, for example, shows as "40%".
        stateView.setText(percent + "%");
    }

    /**
     * The message is shown both in the state line and as a toast.
     */
    void showUploadResult(String message, boolean success) {
        stateView.setText(message);
        ToastUtil.showToast(this, message);
    }

    /**
     * Parent directories are created first, and IOExceptions are only printed, so the caller is
     * not told of a failure.
     */
    static void copyFile(File from, File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** POSTs the photo (base64 form field "avatar"); answers the server's TMsg with the new url. */
    class AvatarUploadRequest extends CallbackTask<String, TMsg<String>> {

        private final String uid;

        AvatarUploadRequest(AvatarUploadTask callback, String uid) {
            super(callback);
            this.uid = uid;
        }

        @Override
        protected TMsg<String> doInBackground(String... paths) {
            // The failure text is set up front, so each early return and a null response report
            // failure.
            TMsg<String> msg = new TMsg<String>();
            msg.setErrorMsg(getString(R.string.upload_photo_failed));
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(paths[0])) {
                copy(in, photo);
            } catch (IOException e) {
                return msg;
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", uid));
            // NO_WRAP keeps line breaks out of the field; the encoded text is about 4/3 the file
            // size, so 300 KB becomes about 400 KB.
            params.add(new BasicNameValuePair("avatar", Base64.encodeToString(photo.toByteArray(), Base64.NO_WRAP)));
            // Progress jumps from 0 straight to 100 around the POST, and reading the file is not
            // counted.
            publish(0);
            String json = HttpUtil.post(UPLOAD_URL, params);
            publish(100);
            // A null response gives the preset failure message; otherwise the server's JSON is
            // parsed into TMsg<String>.
            return json == null ? msg : GsonHelper.getInstance().<TMsg<String>>fromJson(json,
                    new TypeToken<TMsg<String>>() {
                    }.getType());
        }
    }
}
