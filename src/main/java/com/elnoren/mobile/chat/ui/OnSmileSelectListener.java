package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.util.SmileUtils;

/**
 * Receives the emoji tapped in the smile panel.
 */
public interface OnSmileSelectListener {

    /**
     * The item may be the delete key, whose text is SmileUtils.DELETE.
     */
    void onSmileClick(SmileUtils.SmileItem item);
}
