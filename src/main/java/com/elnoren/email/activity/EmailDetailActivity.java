/*
 * Shows one email, with its subject, sender, HTML body in a WebView, and a card for each
 * attachment. The email is loaded by folder and UID through MailClient, in a task handed to
 * ThreadUtils.execute, and shown through runOnUiThread. A tap on a card opens a dialog whose items
 * lead to AttachmentInfo. Pinch zoom on the WebView is handled by EmailDetailPinchZoomListener
 * together with the zoom runnables, zoomHandler and the distance fields here. Each zoom step is
 * followed by a delayed reset of the listener's zoom flags.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.MailClient;
import com.elnoren.email.utils.ThreadUtils;
import com.elnoren.email.utils.ToastUtils;

import java.util.List;

/**
 * 邮件详情：主题、发件人、正文和附件卡片。Intent 参数：EXTRA_FOLDER 文件夹全名，EXTRA_UID 邮件 UID
 */
public class EmailDetailActivity extends Activity {

    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_UID = "uid";

    /**
     * Set only after a successful load; attachment actions read it when an action is chosen.
     */
    Email email;
    List<Attachment> attachments;

    WebView webView;
    ViewGroup parentLayout;
    private TextView subjectView;
    private TextView fromView;
    private LinearLayout attachmentLayout;

    EmailDetailPinchZoomListener pinchZoomListener;
    final Handler zoomHandler = new Handler();
    /**
     * Together with zoomDistance, this is kept here for EmailDetailPinchZoomListener to read and
     * write.
     */
    double lastPinchDistance;
    double zoomDistance;

    final Runnable zoomInRunnable = new Runnable() {
        @Override
        public void run() {
            webView.zoomIn();
            // Each zoom step schedules a flag reset 500 ms later, which ends the zoom after the
            // fingers have been still that long.
            zoomHandler.postDelayed(clearZoomRunnable, 500);
        }
    };

    final Runnable zoomOutRunnable = new Runnable() {
        @Override
        public void run() {
            webView.zoomOut();
            zoomHandler.postDelayed(clearZoomRunnable, 500);
        }
    };

    /**
     * 手指离开一段时间后结束本次缩放
     */
    final Runnable clearZoomRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing both flags lets the next pinch start a new zoom in either direction.
            pinchZoomListener.isZoomingIn = false;
            pinchZoomListener.isZoomingOut = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_detail);
        parentLayout = (ViewGroup) findViewById(R.id.sv_parent);
        subjectView = (TextView) findViewById(R.id.tv_subject);
        fromView = (TextView) findViewById(R.id.tv_from);
        webView = (WebView) findViewById(R.id.wv_content);
        attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachments);
        // WebView zoom must be enabled, or the zoomIn and zoomOut calls have no effect.
        webView.getSettings().setSupportZoom(true);
        pinchZoomListener = new EmailDetailPinchZoomListener(this);
        webView.setOnTouchListener(pinchZoomListener);
        // A missing UID extra becomes -1.
        loadEmail(getIntent().getStringExtra(EXTRA_FOLDER), getIntent().getLongExtra(EXTRA_UID, -1));
    }

    private void loadEmail(final String folder, final long uid) {
        final MailClient client = MailClient.get(this);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Email loaded = null;
                try {
                    loaded = client.loadEmail(folder, uid);
                } catch (Exception e) {
                    // Any failure leaves the result null, which showEmail turns into a load-failed
                    // toast.
                    loaded = null;
                }
                final Email result = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showEmail(result);
                    }
                });
            }
        });
    }

    void showEmail(Email result) {
        // On a failed load the screen stays empty, and email and attachments keep their previous
        // values.
        if (result == null) {
            ToastUtils.show(this, R.string.email_load_failed);
            return;
        }
        email = result;
        attachments = result.getAttachments();
        subjectView.setText(result.getSubject());
        fromView.setText(result.getFrom());
        // A null body is shown as an empty page; with a null base URL the HTML gets no base for
        // relative links.
        webView.loadDataWithBaseURL(null, result.getContent() == null ? "" : result.getContent(), "text/html", "utf-8", null);
        AttachmentClickListener listener = new AttachmentClickListener(this);
        for (int i = 0; i < attachments.size(); i++) {
            View card = getLayoutInflater().inflate(R.layout.email_attachment_item, attachmentLayout, false);
            ((TextView) card.findViewById(R.id.tv_attachment_name)).setText(attachments.get(i).getFileName());
            ((TextView) card.findViewById(R.id.tv_attachment_size)).setText(attachments.get(i).getAttachSize());
            // The tag carries the index into attachments, so the one shared listener can tell
            // which card was tapped.
            card.setTag(i);
            card.setOnClickListener(listener);
            attachmentLayout.addView(card);
        }
    }

    /**
     * 附件卡片点击：选择打开、保存或发送
     */
    static void openAttachment(EmailDetailActivity activity, Attachment attachment, int index) {
        // The dialog's item index goes to AttachmentInfo.onClick: 0 opens, 1 saves and any other
        // index sends.
        new AlertDialog.Builder(activity)
                .setTitle(attachment.getFileName())
                .setItems(R.array.email_attachment_actions, new AttachmentInfo(activity, attachment, index))
                .show();
    }

    /**
     * 两个触点之间的距离
     */
    static double getPinchDistance(EmailDetailActivity activity, MotionEvent event) {
        // The straight-line distance between pointers 0 and 1: touches at (0,0) and (3,4) give 5.
        // The event must have at least two pointers.
        return Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
