/*
 * Edits and sends one notice. onCreate reads the extras, wires the attachment grid and restores
 * the saved title and text, and onPause writes them back until publishing has finished. The grid
 * lists gridItems and then two action cells: one starts a file pick, whose result is uploaded to
 * the cloud disk with its own status line in uploadPanel, and the other starts a time picker that
 * appends a reminder attachment. publish() merges the class ids from the static selectedReceivers
 * with those from the intent, picks the create or publish endpoint by whether that list is empty,
 * and posts the form off the main thread through PostTask. The remaining package-visible methods
 * are steps that follow the answer: recording ids and notice data in the result intent, starting
 * the reminder step with publishExtras, building the study-control form, and onPublishFinished,
 * which returns the result and closes the screen.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudFileUploader;
import com.elnoren.mobile.clouddisk.UploadStatusView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.elnoren.mobile.yanchengshi.R;
import com.elnoren.reminder.bean.RemindBean;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The notice editor: a title and text, attachments (files uploaded to the cloud disk, reminders)
 * and the publish button. A notice to classes is published (and then the classes' study control
 * and the reminders); one to no class is only created. Extras: "fromType" (1: the caller gets the
 * published notice back as "noticeData"), "noticeTypeName" (what the notice is called, default
 * "通知"), "classIds" (ArrayList of the classes it goes to). The texts are kept as a draft until
 * published.
 */
public class CreateNoticeActivity extends Activity implements View.OnClickListener {

    /**
     * onActivityResult matches this code; the add-file cell starts the file chooser with it.
     */
    static final int REQUEST_PICK_FILE = 1;
    /**
     * The cloud-disk folder that every picked file is uploaded into.
     */
    static final String UPLOAD_FOLDER = "/Upload-Files";
    /**
     * The SharedPreferences file that holds the draft under the single key "draft".
     */
    private static final String DRAFT_PREFS = "notice_draft";

    /** The receivers picked on the receiver screens. */
    static class Receivers {
        /**
         * Both publish and buildStudyControlParams copy this list before adding the intent's
         * classIds, so neither of them changes it.
         */
        public final List<String> list_clazz = new ArrayList<>();
    }

    /**
     * Static, so the picks are shared by every instance in the process and outlive a single
     * screen.
     */
    static Receivers selectedReceivers = new Receivers();

    Context context;
    String userId;
    /**
     * Main-looper handler for the delayed tip popup; onDestroy drops everything still pending on
     * it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    View rootView;
    View loadingView;
    TextView loadingText;
    String noticeTypeName;
    int fromType;
    ConfirmDialog tipDialog;
    /**
     * The draft restored in onCreate, or null when none was saved.
     */
    Object draftInfo;
    /**
     * The attachments in grid order. The adapter shows them before its two action cells, and
     * publish passes this same list to NoticeUploadParam.
     */
    final List<Attachment> gridItems = new ArrayList<>();
    PopupWindow tipPopup;
    EditText titleEdit;
    EditText contentEdit;
    View publishButton;
    ViewGroup uploadPanel;
    BaseAdapter gridAdapter;
    /**
     * Never null after onCreate, because a missing extra becomes an empty list.
     */
    private ArrayList<String> classIds;
    /**
     * Set by publishExtras; buildStudyControlParams returns null while it is false.
     */
    private boolean publishClasses;
    /**
     * Set only by onPublishFinished. Once it is true, onPause stops saving the draft, so a sent
     * notice does not come back as a draft.
     */
    private boolean published;
    /**
     * Gathers noticeId, noticeTitle and noticeData as they arrive; setResult hands it to the
     * caller only when publishing ends.
     */
    private final Intent resultData = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        context = this;
        userId = LoginManager.getInstance(this).getCurrentUserId();
        fromType = getIntent().getIntExtra("fromType", 0);
        noticeTypeName = getIntent().getStringExtra("noticeTypeName");
        if (noticeTypeName == null) {
            noticeTypeName = getString(R.string.notice_type_default);
        }
        classIds = getIntent().getStringArrayListExtra("classIds");
        if (classIds == null) {
            classIds = new ArrayList<>();
        }
        rootView = findViewById(R.id.rootView);
        loadingView = findViewById(R.id.viewLoading);
        loadingText = findViewById(R.id.tvLoading);
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.et_content);
        uploadPanel = findViewById(R.id.ll_upload);
        publishButton = findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        TopicGridView gridView = findViewById(R.id.gv_attachments);
        gridAdapter = new AttachmentGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions after the attachments are the action cells: the first opens a chooser
                // for any file type and the next opens the time picker. Taps on attachments do
                // nothing here. With 2 attachments, position 2 picks a file and position 3 adds a
                // reminder.
                if (position == gridItems.size()) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_PICK_FILE);
                } else if (position == gridItems.size() + 1) {
                    pickRemindTime();
                }
            }
        });
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
        tipDialog = new ConfirmDialog(this);
        TextView tip = new TextView(this);
        tip.setText(R.string.notice_attach_tip);
        tip.setBackgroundResource(R.color.notice_tip_bg);
        tip.setTextColor(getResources().getColor(R.color.notice_tip_text));
        tipPopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A saved draft refills only the two texts. Attachments are never part of it, because
        // onPause stores them as null.
        String draft = getSharedPreferences(DRAFT_PREFS, MODE_PRIVATE).getString("draft", null);
        if (draft != null) {
            NoticeUploadParam param = GsonHelper.getInstance().fromJson(draft, NoticeUploadParam.class);
            draftInfo = param;
            titleEdit.setText(param.getTitle());
            contentEdit.setText(param.getContent());
        }
        // The tip appears half a second after creation and closes at 3500 ms, three seconds later.
        handler.postDelayed(new ShowPopupRunnable(this), 500);
        handler.postDelayed(new DismissPopupRunnable(this), 3500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, even for an empty form, so the next open restores whatever was
        // typed.
        if (!published) {
            getSharedPreferences(DRAFT_PREFS, MODE_PRIVATE).edit().putString("draft", GsonHelper.getInstance()
                    .toJson(new NoticeUploadParam(text(titleEdit), text(contentEdit), null))).apply();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are cleared before the popup is dismissed, so the show runnable cannot
        // reopen it afterwards.
        handler.removeCallbacksAndMessages(null);
        tipPopup.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a URI goes on; a cancelled chooser returns
        // RESULT_CANCELED.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ImportFileInfo fileInfo = new ImportFileInfo(new File(data.getData().getPath()));
            // Each upload gets its own status line in uploadPanel, and UploadCallback is given
            // that view together with the file info.
            UploadStatusView statusView = new UploadStatusView(this);
            uploadPanel.addView(statusView);
            new CloudFileUploader().upload(userId, fileInfo.getFile(), UPLOAD_FOLDER,
                    new UploadCallback(this, statusView, fileInfo));
        }
    }

    private static String text(EditText edit) {
        return edit.getText().toString();
    }

    /** Sends the notice: published when it goes to classes, else created. */
    void publish() {
        // toParams below turns the live gridItems into JSON right away, so the server gets the
        // attachments as they are at this moment.
        NoticeUploadParam param = new NoticeUploadParam(text(titleEdit), text(contentEdit), gridItems);
        // The static picks are copied before the intent ids are added, so the shared list stays
        // unchanged. Duplicates are kept: picks [a] plus intent [a, b] are sent as "a,a,b".
        List<String> clazzIds = new ArrayList<>(selectedReceivers.list_clazz);
        clazzIds.addAll(getSelectedClassList());
        TaskCallback callback;
        String url;
        // An empty list means there are no receivers, so the notice is only created; otherwise it
        // goes to the publish endpoint.
        if (clazzIds.isEmpty()) {
            callback = new CreateNoticeCallback(this, param);
            url = ApiUrls.getCreateNoticeUrl();
        } else {
            callback = new PublishNoticeCallback(this, param);
            url = ApiUrls.getPublishNoticeUrl();
        }
        // A null user id is sent as an empty string. The callback's before and after hooks run on
        // the main thread, and only the post itself runs in the background.
        new PostTask(url, param.toParams(userId == null ? "" : userId, clazzIds), callback).execute();
    }

    void setPublishing(boolean publishing) {
        // Disabling the button blocks a second tap while a request is out; onPublishFinished
        // enables it again.
        publishButton.setEnabled(!publishing);
    }

    void clearDraft() {
        getSharedPreferences(DRAFT_PREFS, MODE_PRIVATE).edit().clear().apply();
    }

    void onNoticeCreated(String id, NoticeUploadParam param) {
        // These extras sit in resultData and reach the caller only through onPublishFinished.
        resultData.putExtra("noticeId", id).putExtra("noticeTitle", param.getTitle());
    }

    void returnNoticeData(String json) {
        resultData.putExtra("noticeData", json);
    }

    /**
     * Returns the live list; the callers shown copy it before they combine.
     */
    List<String> getSelectedClassList() {
        return classIds;
    }

    List<Attachment> getRemindAttachments() {
        // Keeps only the reminder attachments, in grid order. A grid of [file, reminder, reminder]
        // gives the two reminders.
        List<Attachment> list = new ArrayList<>();
        for (Attachment attachment : gridItems) {
            if (attachment.getAtt_remind() != null) {
                list.add(attachment);
            }
        }
        return list;
    }

    /** Loads the published notice, then posts the classes' study control and saves the reminders. */
    void publishExtras(int id, boolean withClasses, List attachments) {
        // Stored here for buildStudyControlParams to read.
        publishClasses = withClasses;
        new PublishReminderTask(this, this, ApiUrls.getNoticeDetailUrl(id), NoticeInfo.class, null, id, attachments)
                .execute();
    }

    /** The study-control form of the notice, or null when it goes to no class. */
    List<NameValuePair> buildStudyControlParams(String id) {
        if (!publishClasses) {
            return null;
        }
        // Rebuilds the same merged list that publish sent, so the study control names the same
        // classes as long as neither source has changed in between.
        List<String> clazzIds = new ArrayList<>(selectedReceivers.list_clazz);
        clazzIds.addAll(getSelectedClassList());
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("noticeId", id));
        params.add(new BasicNameValuePair("clazzIds", String.join(",", clazzIds)));
        return params;
    }

    void onPublishFinished(int id) {
        // Set before finish(): the onPause that finishing triggers then skips saving the draft.
        // The toast joins the type name, "通知" by default, with the published text.
        published = true;
        loadingView.setVisibility(View.GONE);
        setPublishing(false);
        ToastUtil.showToast(this, noticeTypeName + getString(R.string.notice_published));
        setResult(RESULT_OK, resultData);
        finish();
    }

    /** Picks a time, today or tomorrow when it has passed, and attaches a reminder for it. */
    void pickRemindTime() {
        // The picker opens at the current hour and minute, and the date stays today unless the
        // check below moves it.
        final Calendar at = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // now is read when the time is set, so both the past-time check and the reminder's
                // creation time use the moment of choosing.
                long now = System.currentTimeMillis();
                at.set(Calendar.HOUR_OF_DAY, hourOfDay);
                at.set(Calendar.MINUTE, minute);
                at.set(Calendar.SECOND, 0);
                // A time that has already passed today moves to tomorrow. Picking 08:00 at 09:30
                // gives 08:00 the next day, while 10:00 stays today.
                if (at.getTimeInMillis() < now) {
                    at.add(Calendar.DAY_OF_MONTH, 1);
                }
                Attachment attachment = new Attachment();
                // The AttRemind takes its creation time from this bean, and its id stays 0 until
                // it is saved.
                attachment.setAtt_remind(new AttRemind(new RemindBean(now, at.getTimeInMillis())));
                addAttachment(attachment);
                // Without this notify, the grid would not show the new cell.
                refreshAttachments();
            }
        }, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), true).show();
    }

    void addAttachment(Attachment attachment) {
        gridItems.add(attachment);
    }

    void refreshAttachments() {
        gridAdapter.notifyDataSetChanged();
    }

    /** The menu of an attachment cell: remove it. */
    void showItemMenu(View v, final int position) {
        // The cell that adds a reminder, after the one that adds a file, is no attachment either.
        if (position >= gridItems.size()) {
            return;
        }
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenu().add(R.string.notice_remove_attachment);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Removes the item at the position captured when the menu opened, so the list must
                // not change while the menu is showing.
                gridItems.remove(position);
                refreshAttachments();
                return true;
            }
        });
        menu.show();
    }

    /** Posts a form and hands the callback the answer's text (null when the call failed). */
    static class PostTask extends AsyncTask<Void, Void, String> {

        private final String url;
        private final List<NameValuePair> params;
        private final TaskCallback callback;

        PostTask(String url, List<NameValuePair> params, TaskCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // AsyncTask runs this and onPostExecute on the main thread, so the callback may touch
            // views.
            callback.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return HttpUtil.post(url, params);
        }

        @Override
        protected void onPostExecute(String result) {
            callback.onPostExecute(result);
        }
    }

    /**
     * The attachment cells (a cloud file's name, or a reminder), then the cells that add a file and
     * a reminder.
     */
    class AttachmentGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two more than the attachments, for the add-file and add-reminder cells. With 3
            // attachments the count is 5, and positions 3 and 4 are the action cells.
            return gridItems.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            // null stands for both action cells; getView tells them apart by position.
            return position < gridItems.size() ? gridItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast on a recycled view holds because every cell this adapter makes is a
            // TextView.
            TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
            cell.setPadding(8, 24, 8, 24);
            cell.setBackgroundResource(R.color.notice_cell_bg);
            Attachment attachment = (Attachment) getItem(position);
            // The reminder cell is checked first because getItem returns null for it too, so the
            // null left over is the add-file cell.
            if (position == gridItems.size() + 1) {
                cell.setText(R.string.notice_add_remind);
            } else if (attachment == null) {
                cell.setText(R.string.notice_add_file);
            } else if (attachment.getAtt_clouddisk() != null) {
                cell.setText(attachment.getAtt_clouddisk().getName());
            } else {
                cell.setText(R.string.notice_remind);
            }
            return cell;
        }
    }
}
