/*
 * Shows a cloud-disk file's name straight away, then fills in its size and modification time from
 * a fetched JSON answer. onCreate wires up the subscribe check, the collect button and a
 * FileDetailLoadListener, and starts the first load by calling that listener directly. The
 * listener posts its load on the shared handler, and the retry text reuses the same listener. A
 * collect first asks whether the resource is already collected; if it is not, a folder picker
 * opens and the chosen folder's id goes to a collect task. Fields are package-visible so the
 * helper listeners and callbacks in this package can reach the handler, loading view and status
 * text.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.FolderPickerDialog;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cloud file's detail: its name, then its size and time as the server tells them; the user
 * can subscribe to it and collect it into a folder of his resources. Extras: "ownerId" (whose disk
 * it is on), "folderPath" (its folder; without it the file's own path is used), "cloudFile".
 */
public class CloudFileDetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Main-looper handler that FileDetailLoadListener posts its load runnable to, so the load runs
     * on the UI thread after the current call returns.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    String ownerId;
    String folderPath;
    CloudDiskFile cloudFile;
    LoaderManager loaderManager;
    TextView describeButton;
    View loadingView;
    TextView statusText;
    private TextView sizeText;
    private TextView timeText;
    private CloudFileDetailDescribeListener describeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_file_detail);
        ownerId = getIntent().getStringExtra("ownerId");
        folderPath = getIntent().getStringExtra("folderPath");
        // cloudFile must be present: the name line and the describe check below dereference it
        // with no null check.
        cloudFile = (CloudDiskFile) getIntent().getSerializableExtra("cloudFile");
        loaderManager = getSupportLoaderManager();
        describeButton = findViewById(R.id.btn_describe);
        loadingView = findViewById(R.id.viewLoading);
        statusText = findViewById(R.id.tv_status);
        sizeText = findViewById(R.id.tv_file_size);
        timeText = findViewById(R.id.tv_file_time);
        ((TextView) findViewById(R.id.tv_file_name)).setText(cloudFile.getName());
        findViewById(R.id.btn_collect).setOnClickListener(this);
        describeListener = new CloudFileDetailDescribeListener(this);
        // The listener is kept in a field so the describe button in onClick reports to the same
        // listener as this first check.
        ResourceManager.getInstance().checkDescribe(this, cloudFile.toResource(), describeListener);
        FileDetailLoadListener loadListener = new FileDetailLoadListener(this, cloudFile);
        statusText.setOnClickListener(loadListener);
        // The first load takes the same path as a tap on the retry text: the status text is hidden
        // and the load is posted to the handler.
        loadListener.onClick(statusText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_describe) {
            ResourceManager.getInstance().describe(this, cloudFile.toResource(), describeListener);
        } else if (v.getId() == R.id.btn_collect) {
            // A non-null resource in the answer means the file is already collected, so only a
            // toast appears and no picker opens.
            ResourceManager.getInstance().checkCollect(this, cloudFile.toResource(), new ResourceManager.CollectCheckListener() {
                @Override
                public void onCollectCheck(String url, String puid, final Resource resource, Resource collectInfo) {
                    if (resource != null) {
                        ToastUtil.showToast(CloudFileDetailActivity.this, getString(R.string.cloud_collected));
                        return;
                    }
                    FolderPickerDialog picker = new FolderPickerDialog(CloudFileDetailActivity.this);
                    picker.setCallback(new FolderPickerDialog.Callback() {
                        @Override
                        public void onPickFolder(FolderInfo folder) {
                            // The task gets a fresh Resource from the file and the picked folder's
                            // cfid as the target folder.
                            new CloudFileDetailCollectTask(CloudFileDetailActivity.this, getApplicationContext(),
                                    cloudFile.toResource(), folder.getCfid()).execute();
                        }
                    });
                    picker.show();
                }
            });
        }
    }

    /** Fetches the file info at args "apiUrl" and shows it; a failure shows the retry text. */
    class FileInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // The loading view is shown when the loader is created, and onLoadFinished hides it
            // whatever the outcome.
            loadingView.setVisibility(View.VISIBLE);
            // args must carry "apiUrl"; null args would throw here.
            return new UrlLoader(CloudFileDetailActivity.this, args.getString("apiUrl"));
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            loadingView.setVisibility(View.GONE);
            try {
                JSONObject json = new JSONObject(data);
                // optInt answers 0 when "result" is missing, so a missing flag counts as a failure
                // just like any value other than 1.
                if (json.optInt("result") == 1) {
                    CloudDiskFile file = GsonHelper.getInstance().fromJson(json.getJSONObject("data").toString(),
                            CloudDiskFile.class);
                    sizeText.setText(getString(R.string.cloud_file_size, file.getSize()));
                    // The pattern gives minute precision on a 24-hour clock.
                    timeText.setText(getString(R.string.cloud_file_time,
                            android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", file.getModtime())));
                    // Returning here is the only way to skip the retry text; a bad result flag,
                    // malformed JSON or a missing field all fall through to it.
                    return;
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // The status text's click listener is the load listener, so a tap here hides it again
            // and reloads.
            statusText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    }

    /** GETs a url's text off the main thread. */
    static class UrlLoader extends AsyncTaskLoader<String> {

        private final String url;

        UrlLoader(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected void onStartLoading() {
            // No result is kept, so every start of the loader runs a fresh GET.
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            // Runs on a worker thread; whatever HttpUtil returns, including null, goes to
            // onLoadFinished.
            return HttpUtil.getString(url);
        }
    }
}
