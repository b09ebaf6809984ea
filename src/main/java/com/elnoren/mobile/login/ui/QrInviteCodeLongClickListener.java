/*
 * Reads the context and profile from the given InviteQrDialog, puts the invite code on the
 * clipboard as plain text labelled "inviteCode", and confirms with a toast. Returning true
 * consumes the long press, so no click follows it.
 */
package com.elnoren.mobile.login.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

/**
 * A long press on the invite code copies it to the clipboard.
 */
class QrInviteCodeLongClickListener implements View.OnLongClickListener {

    final InviteQrDialog dialog;

    QrInviteCodeLongClickListener(InviteQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("inviteCode", dialog.profile.getInviteCode()));
        ToastUtil.showToast(dialog.context, dialog.context.getString(R.string.invite_code_copied));
        return true;
    }
}
