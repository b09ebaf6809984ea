package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.bean.ExpressionInfo;

/**
 * Told what the user does in a chat's input panels.
 */
public interface ChatPanelListener extends OnSmileSelectListener {

    void onExpressionClick(ExpressionInfo info);

    boolean onSendText(CharSequence text);

    void onPanelClose();

    void onPanelReset();

    /**
     * The clicked item is given as a string resource id, not a position.
     */
    void onAttachmentItemClick(int typeStringRes);
}
