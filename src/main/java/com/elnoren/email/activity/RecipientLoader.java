/*
 * Loads recipients page by page: load runs MailClient.listRecipients on a ThreadUtils background
 * thread, then passes the page back on the UI thread to onRecipientsLoaded, which either replaces
 * or extends the activity's recipientList. The loading and hasMore flags are checked in load and
 * changed only in the UI-thread callback.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.ThreadUtils;

import java.util.List;

/**
 * 分页加载收件人：reset 为 true 时从头加载，否则接着已加载的条数加载下一页
 */

class RecipientLoader {

    static final int PAGE_SIZE = 20;

    final RecipientSelectActivity activity;
    boolean loading;
    boolean hasMore = true;

    RecipientLoader(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    void load(final boolean reset, final String filter) {
        // Any call made while a request is running is dropped, even a reset, and a next-page call
        // is also dropped once hasMore is false.
        if (loading || (!reset && !hasMore)) {
            return;
        }
        loading = true;
        // The next page starts after the rows already held, e.g. 40 loaded rows give offset 40.
        final int offset = reset ? 0 : activity.recipientList.size();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<Recipient> page;
                try {
                    page = activity.mailClient.listRecipients(offset, PAGE_SIZE, filter);
                } catch (Exception e) {
                    // An exception becomes a null page, which the callback treats as a failed
                    // load.
                    page = null;
                }
                final List<Recipient> result = page;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // Only a full page means more may follow: 45 matches arrive as 20, 20 and
                        // 5, and the 5 stops paging. A null page also stops it until a reset.
                        hasMore = result != null && result.size() == PAGE_SIZE;
                        activity.onRecipientsLoaded(reset, result);
                    }
                });
            }
        });
    }
}
