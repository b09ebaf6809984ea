/*
 * Routes the toggle-top and hide actions of the forward history list to ForwardActivity. Toggling
 * a record whose topSign is 0 calls topHistory at once. Any other topSign first asks for
 * confirmation in a ConfirmDialog.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.ForwardHistoryAdapter.HistoryActionListener;
import com.elnoren.reserveseat.R;

/**
 * bind user action on common or recent list with corresponding operation
 */
class ForwardHistoryListener implements HistoryActionListener {
    /**
     * the destined working activity
     */
    final ForwardActivity activity;

    ForwardHistoryListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggleTop(final ForwardHistory history) {
        // The same topHistory call serves both directions; only the path with a nonzero topSign
        // goes through a dialog first.
        if (history.getTopSign() == 0) {
            activity.topHistory(history);
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("确定要取消常用吗？");
            // With cancelling turned off, the back key or an outside tap cannot close the dialog,
            // so it ends only through one of its two buttons.
            confirmDialog.setCancelable(false);
            confirmDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The record is captured as final so that the button callback, which runs
                    // later, can still pass it to the activity.
                    activity.topHistory(history);
                }
            });
            confirmDialog.setNegativeButton(io.vov.vitamio.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog and leaves the record's topSign unchanged.
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onHide(final ForwardHistory history) {
        // Hiding a record always asks for confirmation; only the positive button calls
        // hideHistory.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setMessageText("真的要取消显示这条记录吗?");
        confirmDialog.setPositiveButton(activity.getString(com.elnoren.mobile.yanchengshi.R.string.validate_listview_Sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.hideHistory(history);
                    }
                });
        confirmDialog.setNegativeButton(activity.getString(com.elnoren.mobile.yanchengshi.R.string.validate_listview_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // As in onToggleTop, only the dialog's buttons can close it.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
